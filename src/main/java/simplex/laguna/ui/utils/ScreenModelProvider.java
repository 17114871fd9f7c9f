/*
 * Implementers supply a ViewIdManager through the getScreenModel accessor.
 */
package simplex.laguna.ui.utils;

public interface ScreenModelProvider {

    ViewIdManager getScreenModel();
}

/*
 * Implemented by objects that can return a BlockScreenManager on request.
 */
package simplex.laguna.ui.utils;

public interface BlockScreenManagerProvider {
    BlockScreenManager getBlockScreenManager();
}

/*
 * Single-method contract for anything that can supply a URL string.
 */
package simplex.laguna.ui.mixin;

public interface UrlProvider {

    String getUrl();
}

/*
 * Single-method contract for objects that can hand out a Router instance.
 */
package simplex.laguna.ui.router;

public interface RouterHolder {

    Router getRouter();

}

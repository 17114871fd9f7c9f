/*
 * Single-method contract for objects that report whether they are currently active.
 */
package simplex.laguna.ui.common;

public interface Activatable {

    boolean isActive();

}

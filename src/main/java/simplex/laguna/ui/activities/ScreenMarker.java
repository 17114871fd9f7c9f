/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package simplex.laguna.ui.activities;

public interface ScreenMarker {

}

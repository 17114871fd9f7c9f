/*
 * Two pager loop modes, FIXED and INFINITE, chosen per pager.
 */
package simplex.laguna.ui.views.tablayout;

public enum PagerLoopMode {
    FIXED,
    INFINITE;

}

/*
 * Three tab-strip layouts for a pager, including an infinitely scrolling one.
 */
package simplex.laguna.ui.views.tablayout;

public enum PagerTabMode {
    FIXED,
    SCROLLABLE,
    INFINITE_SCROLLABLE,
}

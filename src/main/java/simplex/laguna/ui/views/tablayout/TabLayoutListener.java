/*
 * Notified with the TabPagerState of the tab that was selected.
 */
package simplex.laguna.ui.views.tablayout;

public interface TabLayoutListener {
    void onTabSelected(TabPagerState item);
}

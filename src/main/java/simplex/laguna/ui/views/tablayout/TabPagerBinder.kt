package simplex.laguna.ui.views.tablayout

import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import simplex.laguna.core.rx.someValue

internal val ViewPager2.tabPagerAdapter: TabPagerAdapter?
    get() = adapter as? TabPagerAdapter

fun ViewPager2.initialLoad(state: TabPagerState, viewState: TabState) {
    // isEnabled doubles as the loaded flag, so this runs once until it is cleared.
    if (viewState.isEnabled) return // already loaded
    this.tabPagerAdapter?.resetFragments()
    
    // Restore the selected tab while animating, otherwise the current position
    this.setCurrentTabItem(
        if (state.animating.someValue) state.selectedTab.someValue
        else state.currentPosition.someValue, false, state
    )
    // Holds the pager position, which in infinite mode is the large position, not the tab index.
    viewState.selectedIndex = currentItem
    viewState.isEnabled = true
}

/**
 * Register page change callback to synchronize the selection between
 * tab layout and view pager.
 */
fun ViewPager2.registerOnPageChangeCallbackForTabPager(state: TabPagerState, viewState: TabState) =
    object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, offset: Float, pixels: Int) {
            // Offset runs from 0 to 1 toward the next page; the tab index is the real one.
            state.emit(TabEvent.ScrollByPager(offset, state.getRealPosition(position)))
        }
        
        /**
         * @param position Position index of the tab that is now in focus
         */
        override fun onPageSelected(position: Int) {
            // Ignored until initial load finishes, so the jump made in initialLoad is not reported
            // as a selection.
            if (!viewState.isEnabled || viewState.isLocked) return
            state.selectedTab.onNext(state.getRealPosition(position))
            // Pending must match the new selection before SelectByPager is emitted.
            state.commitSelection()
            state.emit(TabEvent.SelectByPager(state.getRealPosition(position), true))
        }
    }.also { registerOnPageChangeCallback(it) }

/**
 * Set the current tab item based on the given [index].
 *
 * @param index the given position to set
 * @param animate - whether the pager should set the selected tab with animation or instantly
 */
fun ViewPager2.setCurrentTabItem(index: Int, animate: Boolean, state: TabPagerState) {
    // Convert to the nearest pager position for the given tab index.
    // Animate only when moving to an adjacent item.
    val junctionIndex = state.getNearestPosition(index, currentItem)
    // A jump of more than one page is never animated: 49998 to 50003 is instant even with animate
    // true.
    setCurrentItem(junctionIndex, if (abs(junctionIndex - currentItem) > 1 && animate) false else animate)
}

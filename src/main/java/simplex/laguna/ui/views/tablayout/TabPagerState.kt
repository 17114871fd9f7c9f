package simplex.laguna.ui.views.tablayout

import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.someValue

/**
 * Holds the state of the tab pager (events, selected tab, current position, etc).
 */
class TabPagerState {
    
    val events = PublishSubject.create<TabEvent>()
    var tabs: List<TabItem> = emptyList()
        set(value) {
            // Every assignment emits RefreshEvent, even when the same list is set again.
            field = value
            emit(TabEvent.RefreshEvent)
        }
    var options = TabPagerOptions()
        private set
    
    @RxField val selectedTab = intSubject(-1)
    @RxField val pendingTab = intSubject(-1)
    @RxField val currentPosition = intSubject(0)
    @RxField val animating = booleanSubject(false)
    /** True once the tabs have been dispatched to the pager (see dispatchInitial); cleared to force a reset. */
    @RxField val initialized = booleanSubject(false)
    
    fun emit(event: TabEvent) = events.onNext(event)

    /** Called when the tab list stops scrolling: no scroll animation is running any more. */
    fun notifyIdle() = animating.onNext(false)
    
    fun itemCount(): Int = when {
        tabs.isEmpty() -> 0
        // Infinite mode reports 100000 pages so the pager can scroll far either way;
        // getRealPosition maps a page back to a tab.
        isInfinite() -> 100000
        else -> tabs.size
    }
    
    fun isInfinite() = options.loopMode == PagerLoopMode.INFINITE
    
    fun getNearestPosition(position: Int, current: Int): Int {
        if (!isInfinite()) return position
        val itemCount = this.tabs.size
        if (itemCount == 0) return 0
        // Near the start, jump to the middle block: with 3 tabs, position 1 becomes 1 + (100000 /
        // 3 / 2) * 3 = 49999.
        if (current <= itemCount) return position + (100000 / itemCount / 2) * itemCount
        val base = current / itemCount
        // Otherwise pick the copy in the previous, same or next block closest to current: 3 tabs,
        // current 49999, position 0 gives 49998.
        return listOf(itemCount * (base - 1) + position, itemCount * base + position, itemCount * (base + 1) + position)
            .minByOrNull { abs(current - it) } ?: 0
    }
    
    fun getRealPosition(position: Int): Int {
        if (!isInfinite()) return position
        // Returns 0 when there are no tabs instead of dividing by zero.
        return if (tabs.isEmpty()) 0 else position % this.tabs.size
    }
    
    /**
     * Update pending tab position with the selected position
     */
    fun commitSelection() = pendingTab.onNext(selectedTab.someValue)
    
    fun dispatchInitial() {
        // Set the initial tab selection
        selectedTab.onNext(currentPosition.someValue)
        // Selected and pending are both set before Initial is emitted, so subscribers see matching
        // values.
        pendingTab.onNext(currentPosition.someValue)
        this.emit(TabEvent.Initial(currentPosition.someValue))
    }
    
}

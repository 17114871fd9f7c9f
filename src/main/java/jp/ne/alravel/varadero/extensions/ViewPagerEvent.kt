/*
 * Models ViewPager callbacks as a sealed event type covering page selection with its scroll edge,
 * scroll progress between two pages, and scroll state changes. State.fromValue turns ViewPager's
 * scroll-state constants into the enum and maps any other value to UNDEFINED.
 */
package jp.ne.alravel.varadero.extensions

import androidx.viewpager.widget.ViewPager

sealed class ViewPagerEvent {

    enum class ScrollableState {
        SCROLLABLE_BOTH,
        ONLY_NEXT,
        ONLY_PREV,
        NOT_SCROLLABLE
    }

    enum class State {
        UNDEFINED,
        IDLE,
        DRAGGING,
        SETTLING;

        companion object {
            fun fromValue(value: Int) = when(value){
                ViewPager.SCROLL_STATE_IDLE -> IDLE
                ViewPager.SCROLL_STATE_DRAGGING -> DRAGGING
                ViewPager.SCROLL_STATE_SETTLING -> SETTLING
                else -> UNDEFINED
            }
        }
    }

    data class PageSelected(val position: Int, val edgeType: ScrollableState, val state: State) : ViewPagerEvent()
    data class PageScrolled(val current: Int, val next: Int, val offset: Float, val state: State) : ViewPagerEvent()
    data class PageScrollStateChanged(val state: State) : ViewPagerEvent()
}

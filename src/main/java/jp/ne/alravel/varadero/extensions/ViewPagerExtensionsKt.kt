/*
 * Turns ViewPager2 callbacks into ViewPagerEvent items on a PublishSubject and drives the left and
 * right edge indicators from them. Events flow only once bindPageEvents is registered on the
 * pager. Each indicator subscription reacts only to PageSelected: it fades its view when a
 * neighbour page exists on that side and hides it otherwise.
 */
package jp.ne.alravel.varadero.extensions

import android.view.View
import android.view.animation.AlphaAnimation
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

fun PublishSubject<ViewPagerEvent>.bindLeftIndicator(view: View): Disposable {
    // distinctUntilChanged drops an event equal to the one before it; the caller must dispose the
    // returned subscription.
    return distinctUntilChanged().subscribe { event ->
        when (event) {
            is ViewPagerEvent.PageSelected -> when (event.edgeType) {
                ViewPagerEvent.ScrollableState.ONLY_PREV,
                ViewPagerEvent.ScrollableState.SCROLLABLE_BOTH -> startFadeAnimation(view)
                else -> view.alpha = ChartDefaults.INSTANCE.zeroValue
            }
            else -> Unit
        }
    }
}

fun PublishSubject<ViewPagerEvent>.bindRightIndicator(view: View): Disposable {
    return distinctUntilChanged().subscribe { event ->
        when (event) {
            is ViewPagerEvent.PageSelected -> when (event.edgeType) {
                ViewPagerEvent.ScrollableState.ONLY_NEXT,
                ViewPagerEvent.ScrollableState.SCROLLABLE_BOTH -> startFadeAnimation(view)
                else -> view.alpha = ChartDefaults.INSTANCE.zeroValue
            }
            else -> Unit
        }
    }
}

private fun startFadeAnimation(view: View) {
    view.alpha = ChartDefaults.INSTANCE.scaleFactor

    // fillAfter holds the animation's end alpha on screen, because view.alpha itself stays at the
    // start value.
    AlphaAnimation(ChartDefaults.INSTANCE.scaleFactor, ChartDefaults.INSTANCE.zeroValue).apply {
        duration = ChartDefaults.INSTANCE.timeoutMillis
        fillAfter = true
    }.let { ani -> view.startAnimation(ani) }
}

fun ViewPager2.getScrollableState(position: Int): ViewPagerEvent.ScrollableState {
    // With no adapter the count is zero, and position 0 then still gives ONLY_NEXT. With 3 items,
    // positions 0, 1 and 2 give ONLY_NEXT, SCROLLABLE_BOTH and ONLY_PREV.
    val currentItemCount = adapter?.itemCount ?: 0

    return when {
        currentItemCount == 1 -> ViewPagerEvent.ScrollableState.NOT_SCROLLABLE
        position == 0 -> ViewPagerEvent.ScrollableState.ONLY_NEXT
        position == currentItemCount - 1 -> ViewPagerEvent.ScrollableState.ONLY_PREV
        else -> ViewPagerEvent.ScrollableState.SCROLLABLE_BOTH
    }
}

fun ViewPager2.bindPageEvents(event: PublishSubject<ViewPagerEvent>) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            val state = ViewPagerEvent.State.fromValue(scrollState)
            // While dragging, ViewPager2 reports the left page of the visible pair. If that page
            // equals currentItem, the drag is toward the next page; if it is smaller, toward the
            // previous one. Otherwise the target stays the current item.
            val transitionPosition = when {
                (state == ViewPagerEvent.State.DRAGGING) and (currentItem == position) -> position + 1
                (state == ViewPagerEvent.State.DRAGGING) and (position < currentItem) -> position
                else -> currentItem
            }

            event.onNext(
                ViewPagerEvent.PageScrolled(
                    current = currentItem,
                    next = transitionPosition,
                    offset = when {
                        // Moving backward, positionOffset falls from 1 toward 0, so subtracting 1
                        // makes it negative. For example, 0.75 becomes -0.25 a quarter of the way
                        // back.
                        transitionPosition < currentItem -> positionOffset - 1
                        else -> positionOffset
                    },
                    state = state
                )
            )
        }

        override fun onPageScrollStateChanged(scrollState: Int) {
            super.onPageScrollStateChanged(scrollState)

            event.onNext(
                ViewPagerEvent.PageScrollStateChanged(
                    state = ViewPagerEvent.State.fromValue(scrollState)
                )
            )
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            event.onNext(
                ViewPagerEvent.PageSelected(
                    position = position,
                    edgeType = getScrollableState(position),
                    state = ViewPagerEvent.State.fromValue(scrollState)
                )
            )
        }
    })
}

// Both pager screens name the same binding differently.
fun ViewPager2.bindViewPagerEvents(event: PublishSubject<ViewPagerEvent>) = bindPageEvents(event)

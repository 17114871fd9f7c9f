/*
 * Keeps a segment selector and a scroll view in step. Choosing a segment scrolls its section into
 * place, and user scrolling selects the section that has reached the top. Sections are registered
 * in order, so a list index is also a segment index, and bind must run before any scrolling is
 * tracked. Two fields stop the paths from feeding back into each other. pendingScrollDelta mutes
 * scroll-driven selection until a programmatic scroll has been consumed, and selectionPending
 * makes the selection that scrolling causes skip its own scroll.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.widget.ScrollView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.getScrollView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SingleSelectViewModel
import kotlin.math.abs

class SectionScrollSync : ObservableScrollView.ScrollListener {

    private lateinit var selectVm: SingleSelectViewModel<*>
    private var scrollEvent: ObservableScrollView.OnScrollChangedEvent? = null

    // Distance of a programmatic scroll still to be consumed before scrolling updates the selection
    private var pendingScrollDelta = 0

    /**
     * Index i must be the section for segment i, because scrolling and selection both treat list
     * positions as segment indices.
     */
    val sections = mutableListOf<View>()

    // Set when the selection was changed by scrolling, so that the change does not scroll back
    private var selectionPending = false

    fun addSection(section: View) {
        sections.add(section)
    }

    /**
     * Disposing the result ends only the selection subscription; the scroll listener stays set on
     * scrollView.
     */
    fun bind(scrollView: ObservableScrollView, segment: SegmentPresenter<*>): Disposable {
        val disposables = CompositeDisposable()

        selectVm = segment.vm

        // The first emitted value is skipped, and each later index scrolls to the section at that
        // position.
        segment.vm.selectedIndex
            .skip(1L)
            .subscribe { scrollToSection(it) }
            .addTo(disposables)

        scrollView.setScrollListener(this)

        return disposables
    }

    fun clearSections() {
        sections.clear()
    }

    private fun scrollToSection(index: Int, smooth: Boolean = true) {
        // While the flag is set, the next call from either selection or jumpToSection clears it
        // and scrolls nothing.
        if (selectionPending) {
            selectionPending = false
            return
        }

        // Throws if index lies outside sections, for example after clearSections.
        val sectionView = sections[index]

        sectionView.getScrollView()?.let { scrollView ->
            val sectionOffset = getVisibleOffset(scrollView, sectionView)

            // Example: an offset of 300 scrolls down 300 and stores 300, and an offset of -120
            // scrolls up and stores 120.
            pendingScrollDelta = abs(sectionOffset)

            if (smooth) {
                scrollView.smoothScrollBy(0, sectionOffset)
            } else {
                scrollView.scrollBy(0, sectionOffset)
            }
        }
    }

    fun jumpToSection(index: Int) {
        scrollToSection(index, smooth = false)
    }

    private fun selectFirstVisibleSection() {
        // With 300 stored, 300px of events bring the value to 0 and still return, and the next
        // pixel makes it -1. The value keeps falling afterwards, so every later scroll selects
        // until scrollToSection resets it.
        if (pendingScrollDelta >= 0) return

        scrollEvent = null

        val firstSection = sections.firstOrNull() ?: return

        val scrollView = firstSection.getScrollView() ?: return

        // Iterates a snapshot and picks the last section, in list order, whose offset is zero or
        // negative.
        sections.toList().withIndex().reversed().forEach { (i, section) ->
            if (getVisibleOffset(scrollView, section) <= 0) {
                // If no section has an offset of 0 or less, the selection stays unchanged.
                selectionPending = true
                selectVm.selectedIndex.onNext(i)
                // Because forEach is inline, this return leaves selectFirstVisibleSection at the
                // first match from the end.
                return
            }
        }
    }

    private fun consumeScrollDelta(scrollDelta: Int) {
        pendingScrollDelta -= scrollDelta
    }

    private fun getVisibleOffset(scrollView: ScrollView, sectionView: View): Int {
        val drawRect = Rect()
        val offsetPoint = Point()

        // Only the y of the origin offset written into offsetPoint is used: scrollToSection
        // scrolls by it, and selection treats 0 or less as reached.
        scrollView.getChildVisibleRect(sectionView, drawRect, offsetPoint)

        return offsetPoint.y
    }

    override fun onScroll(scrollEvent: ObservableScrollView.OnScrollChangedEvent) {
        // An event equal to the recorded one is ignored. The record is cleared whenever selection
        // runs, so this filter only acts while a programmatic scroll is still being consumed.
        if (this.scrollEvent == scrollEvent) return

        this.scrollEvent = scrollEvent
        // Direction is dropped, so both upward and downward movement consume pendingScrollDelta.
        consumeScrollDelta(abs(scrollEvent.y - scrollEvent.oldy))

        selectFirstVisibleSection()
    }
}

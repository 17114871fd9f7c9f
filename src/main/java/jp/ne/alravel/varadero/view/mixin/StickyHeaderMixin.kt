/*
 * Keeps a toolbar, an optional tab bar and a stack of fixed views pinned above one or more
 * scrolling views, sliding them as the active view scrolls. Callers register views with the add
 * and set methods after onCreateView has cleared the lists. onActive then finds the toolbar and
 * the parent TabPagerFragment2, subscribes to scroll and navigation events, pads the scrolling
 * views by the total header height, and unpauses. Scroll events of the active tagged view, tag
 * changes and height changes run updateStickyPositions, which turns the active view's scrollOffset
 * into translationY values. Navigation pushes and pop requests pause updates and restore the
 * toolbar.
 */
package jp.ne.alravel.varadero.view.mixin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.scrollChangeEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.NavigationHostFragment
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.common.findToolbar
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

class StickyHeaderMixin(
    fragment: Fragment,
    private val rxLifecycleMixin: RxLifecycleMixin
) : BaseFragmentMixin(fragment) {
    /**
     * Read on every update and padding pass; when false, the toolbar and tab bar are neither
     * looked up nor moved, and the toolbar height is left out of the offsets.
     */
    private var stickyEnabled = true

    /**
     * Both references are filled once by onActive and cleared by onCreateView.
     */
    private var tabPagerFragment = WeakReference<TabPagerFragment2>(null)
    private var toolbarRef = WeakReference<Toolbar>(null)
    private var headerView: View? = null
    /**
     * Fixed views stack in the order they were registered, so that order decides which one sits on
     * top.
     */
    private val fixedViews = mutableListOf<TaggedViewState>()
    private val scrollViews = mutableListOf<Pair<String, View>>()
    /**
     * Matches the default tag of addRecyclerView and addScrollView, so a single view registered
     * with the defaults is active without passing active = true.
     */
    private var activeTag = "common"
    private val swipeRefreshLayouts = mutableListOf<SwipeRefreshLayout>()
    /**
     * Starts true so that updates before the first onActive are ignored; only onActive clears it,
     * and navigation events set it again.
     */
    private var stickyPaused = true

    /**
     * Yields 0 when there is no context, so heights silently collapse to zero before the fragment
     * is attached.
     */
    private fun Context?.dpToPx(dp: Int): Int {
        return this?.let { DimensionUtils.dpToPx(it, dp) } ?: 0
    }

    /**
     * Absolutely positions the view across the full width with a fixed height; its vertical place
     * is set later through translationY by updateStickyPositions.
     */
    fun addFixedView(view: View, height: Int, tag: String) {
        view.yogaNode.apply {
            positionType = YogaPositionType.ABSOLUTE
            setPosition(YogaEdge.LEFT, 0f)
            setPosition(YogaEdge.RIGHT, 0f)
            setHeight(height.toFloat())
        }
        fixedViews.add(TaggedViewState(view, true, height, tag))
        // consume all touches on the fixed view
        view.setOnTouchListener { _, _ -> true }
    }

    fun addFixedViewWithoutTouch(view: View, height: Int, tag: String) {
        view.yogaNode.apply {
            positionType = YogaPositionType.ABSOLUTE
            setPosition(YogaEdge.LEFT, 0f)
            setPosition(YogaEdge.RIGHT, 0f)
            setHeight(height.toFloat())
        }
        fixedViews.add(TaggedViewState(view, false, height, tag))
    }

    /**
     * Views added after onActive get no scroll subscription until the next onActive, because
     * subscribeEvents only walks the list as it stands then.
     */
    fun addRecyclerView(recyclerView: RecyclerView, tag: String = "common", active: Boolean = false) {
        scrollViews.add(tag to recyclerView)
        if (active) {
            activeTag = tag
        }
    }

    fun addScrollView(scrollView: ScrollView, tag: String = "common", active: Boolean = false) {
        scrollViews.add(tag to scrollView)
        if (active) {
            activeTag = tag
        }
    }

    fun addSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayouts.add(swipeRefreshLayout)
    }

    /** Stops the refresh indicator of every attached swipe refresh layout. */
    fun endRefreshing() {
        swipeRefreshLayouts.forEach { it.isRefreshing = false }
    }

    /**
     * Only the first fixed view with the tag is changed; if none matches, nothing runs and
     * completed is never called.
     */
    fun changePreferredHeight(height: Int, tag: String, completed: () -> Unit) {
        fixedViews.find { it.tag == tag }?.let {
            it.position = height
            it.view.yogaNode.setHeight(height.toFloat())

            applyPadding()

            launchInMainScope {
                // Waits briefly so the new height and padding can take effect before completed
                // runs and positions are computed.
                delay(1)
                completed()
                var updated = false

                // retry a few times until the active view is scrolled to the top
                for (i in 0..2) {
                    // At most three checks, 10 ms apart; if the offset never reaches 0, the update
                    // still runs once after the loop.
                    if (getActiveView()?.scrollOffset == 0) {
                        updateStickyPositions()
                        updated = true
                        break
                    }
                    delay(10)
                }
                if (!updated) {
                    updateStickyPositions()
                }
            }
        }
    }

    fun getTabBarHeight(): Int {
        return fragmentContext?.let {
            DimensionUtils.getDimenPixels(it, R.dimen.lg_tab_pager_tab_bar_height)
        } ?: 0
    }

    /**
     * A fixed 56 dp converted to pixels.
     */
    fun getToolbarHeight(): Int = fragmentContext.dpToPx(56)

    /**
     * Despite the name, this leaves padding untouched and sets every registered view's
     * scrollOffset to 0.
     */
    fun resetPadding() {
        scrollViews.forEach {
            it.second.scrollOffset = 0
        }
    }

    fun setHeaderView(view: View) {
        headerView = view
        view.yogaNode.apply {
            positionType = YogaPositionType.ABSOLUTE
            setPosition(YogaEdge.LEFT, 0f)
            setPosition(YogaEdge.TOP, 0f)
            setPosition(YogaEdge.RIGHT, 0f)
        }
    }

    fun setStickyEnabled(enabled: Boolean) {
        stickyEnabled = enabled
    }

    /**
     * Pass update = false to switch tags without recomputing positions until the next scroll or
     * onActive.
     */
    fun setActiveTag(tag: String, update: Boolean = true) {
        activeTag = tag
        if (update) {
            updateStickyPositions()
        }
    }

    private val fragmentContext: Context?
        get() = fragmentRef.get()?.context

    private val hasTabPager: Boolean
        get() = tabPagerFragment.get() != null

    private fun subscribeEvents() {
        // Each call creates a fresh container tied to rxLifecycleMixin's pause disposables, so
        // subscriptions belong to a single active period.
        val disposable = CompositeDisposable().apply {
            addTo(rxLifecycleMixin.pauseDisposables)
        }

        scrollViews.forEach { scrollView ->
            scrollView.second.scrollChangeEvents().subscribe(ScrollChangeListener(scrollView.second, this, disposable)).addTo(disposable)
        }

        fragmentRef.get()?.let { fragment ->
            fragment.findParentNavigationFragment()?.let { host ->
                host.events?.subscribe(Consumer<NavigationHostFragment.NavigationEvent> { event ->
                    if (event is NavigationHostFragment.NavigationEvent.FragmentPushed || event is NavigationHostFragment.NavigationEvent.PopRequested) {
                        // Pausing stops further scroll events from moving the toolbar while
                        // another screen is shown.
                        stickyPaused = true
                        resetToolbar()
                    }
                })?.addTo(disposable)
            }
        }
    }

    /**
     * Worked example with stickyEnabled, a tab pager, a toolbar of 150 px, a tab bar of 100 px and
     * one visible fixed view of 80 px. At scrollOffset 40, the toolbar moves to -40, the tab bar
     * to 110, and the fixed view to max(150+100-40, 100) = 210. At scrollOffset 400, the toolbar
     * stops at -150, the tab bar at 0, and the fixed view pins at max(-150, 100) = 100, just below
     * the tab bar.
     */
    internal fun updateStickyPositions() {
        val activeView = getActiveView() ?: return
        if (stickyPaused) return

        // set tab scrolling position
        val toolbar = toolbarRef.get()
        val tabPager = tabPagerFragment.get()

        val toolbarHeight = getToolbarHeight()
        val scrollOffset = activeView.scrollOffset
        // Clamps to the range from -toolbarHeight to 0: a negative overscroll leaves the toolbar
        // at 0, and scrolling past the toolbar height keeps it fully hidden.
        val toolbarTranslationY = max(min(-scrollOffset, 0), -toolbarHeight)

        if (stickyEnabled) {
            toolbar?.translationY = toolbarTranslationY.toFloat()
        }

        var stickyOffset = if (stickyEnabled && tabPager != null) {
            // The argument lies between 0 and toolbarHeight, so the tab bar follows the visible
            // bottom edge of the toolbar.
            setTabPagerTranslation(toolbarTranslationY + toolbarHeight, tabPager)

            getTabBarHeight()
        } else {
            0
        }

        // offset is where the next fixed view would sit if it scrolled with the content, while
        // stickyOffset is the lowest point it may pin to.
        var offset = (if (stickyEnabled) getToolbarHeight() else 0) + stickyOffset - max(scrollOffset, 0)

        fixedViews.forEach { fixedView ->
            if (fixedView.visible) {
                // Visible fixed views never rise above the views pinned before them, and each one
                // lowers the pin line for the views after it.
                fixedView.view.translationY = max(offset, stickyOffset).toFloat()
                stickyOffset += fixedView.position
            } else {
                // Views that are not visible simply scroll with the content, but their height
                // still shifts the views after them.
                fixedView.view.translationY = offset.toFloat()
            }
            offset += fixedView.position
        }
        headerView?.requestLayout()
    }

    internal fun getActiveView(): View? {
        // Returns the first registered view with the active tag, or null if none matches, in which
        // case updates are skipped.
        return scrollViews.find { it.first == activeTag }?.second
    }

    private fun applyPadding() {
        // Example: a toolbar of 150 and a tab bar of 100 with fixed views of 80 and 60 give a
        // padding of 390. The toolbar height is added only when a tab pager was found.
        var padding = if (stickyEnabled && hasTabPager) {
            getToolbarHeight() + getTabBarHeight()
        } else {
            0
        }
        fixedViews.forEach { fixedView ->
            padding += fixedView.position
        }

        headerView?.yogaNode?.setHeight(padding.toFloat())

        scrollViews.forEach {
            val view = it.second
            // The offset is read before padding is applied and restored afterwards if setPadding
            // changed it, so the content does not jump.
            val offset = view.scrollOffset
            view.setPadding(0, padding, 0, 0)
            when (view) {
                is ScrollView -> {
                    // With clipToPadding off, content can scroll up underneath the translucent or
                    // translated header area instead of being cut at the padding.
                    view.clipToPadding = false
                    view.yogaNode.setPadding(YogaEdge.TOP, padding.toFloat())
                }
                is RecyclerView -> {
                    view.clipToPadding = false
                }
            }
            if (offset != view.scrollOffset) {
                view.scrollOffset = offset
            }
        }
        swipeRefreshLayouts.map { swipe ->
            val base = swipe.context.dpToPx(-35) + padding
            swipe.setProgressViewOffset(false, base, swipe.context.dpToPx(15) + padding)
        }
    }

    private fun resetToolbar() {
        fragmentRef.get()?.let {
            it.findParentNavigationFragment()?.let { host ->
                toolbarRef.get()?.let { toolbar ->
                    toolbar.translationY = 0f
                    // Undoes the absolute positioning applied by onActive, so the toolbar returns
                    // to normal layout for the next screen.
                    toolbar.alpha = 1f
                    toolbar.mergeStyleWith {
                        position = YogaPositionType.RELATIVE
                    }
                }
                // Brings the navigation content back above the toolbar, which onActive had brought
                // to the front.
                host.view?.findViewById<View>(R.id.lg_navigation_content)?.bringToFront()
            }
        }
    }

    private fun setTabPagerTranslation(distance: Int, fragment: TabPagerFragment2) {
        fragment.tabContainer?.translationY = distance.toFloat()
    }
    /**
     * Order matters: the toolbar and tab bar must be found before applyPadding reads hasTabPager,
     * and stickyPaused must be cleared before the final update, or that update returns early.
     */
    override fun onActive() {
        super.onActive()

        fragmentRef.get()?.let { fragment ->
            if (stickyEnabled) {
                // The lookup runs only while the reference is empty, so the toolbar is restyled
                // just once per view lifetime.
                if (toolbarRef.get() == null) {
                    fragment.findToolbar()?.let { toolbar ->
                        toolbarRef = WeakReference(toolbar)
                        toolbar.mergeStyleWith {
                            position = YogaPositionType.ABSOLUTE
                            left = 0
                            right = 0
                            top = 0
                            backgroundColorAttr = R.attr.lg_color_background
                        }
                        toolbar.bringToFront()
                    }
                }

                if (tabPagerFragment.get() == null) {
                    (fragment.findParentFragment {
                        TabPagerFragment2::class.java.isAssignableFrom(it::class.java)
                    } as? TabPagerFragment2)?.let { tabPager ->
                        tabPagerFragment = WeakReference(tabPager)
                        tabPager.tabContainer
                            ?.also { tab ->
                                tab.mergeStyleWith {
                                    position = YogaPositionType.ABSOLUTE
                                    left = 0
                                    right = 0
                                    top = 0
                                    backgroundColorAttr = R.attr.lg_color_background
                                }
                                tab.bringToFront()
                            }
                    }
                }
            }

            // Runs on every onActive, relying on the pause disposables to drop the previous
            // period's subscriptions.
            subscribeEvents()
            applyPadding()

            stickyPaused = false
            updateStickyPositions()
        }
    }

    /**
     * Clears all registrations so a recreated view hierarchy starts empty, while stickyEnabled,
     * activeTag and stickyPaused keep their values.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        scrollViews.clear()
        fixedViews.clear()
        headerView = null
        tabPagerFragment.clear()
        toolbarRef.clear()
        swipeRefreshLayouts.clear()
    }
}

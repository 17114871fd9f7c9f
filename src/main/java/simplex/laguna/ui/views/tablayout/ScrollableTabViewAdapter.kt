/*
 * Feeds a RecyclerView tab bar from the TabPagerState given to setDataSource, repeating the tab
 * list loopFactor times so the bar can scroll as if endless. Adapter positions are folded back
 * onto real tabs by modulo before binding. Widths come from the TabWidthCalculator, which
 * resetOffsets fills. Taps on a cell are passed to pageChangeListener.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

/**
 * RecyclerView adapter for the scrollable tab bar.
 */
class ScrollableTabViewAdapter(
    context: Context
) : RecyclerView.Adapter<ScrollableTabUI.TabViewHolder>() {

    private val offsetCache = TabWidthCalculator(context)
    private var dataSource: TabPagerState? = null
    private var pageChangeListener: ((Int, Int) -> Unit)? = null

    private var scrollDisabled = false

    val tabs: List<TabItem> get() = dataSource?.tabs ?: emptyList()

    /** Loop factor for infinite scroll. */
    val loopFactor: Int get() = if (isInfiniteScroll) 5 else 1

    /**
     * Infinite scrolling needs both the INFINITE_SCROLLABLE tab mode and scrolling not disabled,
     * so setScrollDisabled(true) overrides the mode.
     */
    val isInfiniteScroll: Boolean
        get() = !scrollDisabled && dataSource?.options?.tabMode == PagerTabMode.INFINITE_SCROLLABLE

    fun isScrollDisabled(): Boolean = scrollDisabled

    private fun wrapIndex(position: Int): Int {
        val count = tabs.size
        // Folds an adapter position onto a tab index: with 3 tabs, position 7 gives (7 + 3) % 3 =
        // 1.
        return (position + count) % count
    }

    private fun tabAt(position: Int): TabItem? {
        val count = tabs.size
        return tabs.getOrNull((position + count) % count)
    }

    /**
     * Re-measures the tabs with the current options.
     */
    fun resetOffsets() {
        // Measurement runs only once a data source is set; with none, this does nothing.
        dataSource?.let { source ->
            offsetCache.measure(tabs, source.options)
        }
    }

    override fun getItemCount(): Int {
        val source = dataSource ?: return 0
        // With 4 tabs and infinite scrolling this gives 4 * 5 = 20 items, otherwise 4.
        return source.tabs.size * loopFactor
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollableTabUI.TabViewHolder {
        val ctx = parent.context

        // Cell UI renders the actual tab content
        val cellUI = ScrollableTabCellUI()

        // Container: LinearLayout > FitSizeLayout > UiHostView
        val container = UiHost.create(ctx)
        // The LinearLayout becomes the holder's root, and cellUI is kept in the holder so that
        // binding can update it later.
        val linearLayout = LinearLayout(ViewBuilder.contextOf(container)).apply {
            val fitLayout = FitSizeLayout(ViewBuilder.contextOf(this)).apply {
                yogaNode.flattenAllowed = true
                mergeStyle(ViewStyle.fragmentContainer)
                fitSizeToBoundWidth = false
                val cellHost = UiHostView(ViewBuilder.contextOf(this), cellUI).apply {
                    yogaNode.flattenAllowed = true
                    setFlexShrink()
                }
                ViewBuilder.add(this, cellHost)
            }
            ViewBuilder.add(this, fitLayout)
            ViewBuilder.add(container, this)
            // Tabs size to their content width.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        return ScrollableTabUI.TabViewHolder(linearLayout, cellUI)
    }

    override fun onBindViewHolder(holder: ScrollableTabUI.TabViewHolder, position: Int) {
        // tabAt runs first, so wrapIndex only divides by a non-zero tab count.
        val tab = tabAt(position) ?: return
        val wrapped = wrapIndex(position)
        // A tab without a measured width leaves the cell unbound, so resetOffsets must run before
        // binding.
        val width = offsetCache.tabWidths[wrapped] ?: return
        val source = dataSource ?: return

        // The cell keeps the raw adapter position, while tabIndex carries the folded index into
        // tabs.
        holder.cell.position = position
        holder.cell.update(
            tabItem = tab,
            tabWidth = width,
            position = position,
            tabIndex = wrapped,
            onClickCell = { rawValue, canAnimate ->
                pageChangeListener?.invoke(rawValue, canAnimate)
            },
            state = source,
        )
    }

    fun setPageChangeListener(listener: ((Int, Int) -> Unit)?) {
        pageChangeListener = listener
    }

    fun getPageChangeListener() = pageChangeListener

    fun getOffsetCache() = offsetCache

    fun setDataSource(source: TabPagerState?) {
        dataSource = source
    }

    /**
     * Turns off infinite scrolling; the tabs are then shown once.
     */
    fun setScrollDisabled(disabled: Boolean) {
        // This changes loopFactor and getItemCount at once; it issues no change notification
        // itself.
        scrollDisabled = disabled
    }
}

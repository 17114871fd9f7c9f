/*
 * Builds a tab strip: a Yoga root holding a horizontal row of tab labels, with a custom indicator
 * view added after it. Assigning `state` restyles the root's bottom border and the indicator,
 * rebuilds the tabs, and subscribes to the state's events. Refresh events rebuild the tabs, and
 * pager scroll events move the indicator. Each tab records its left and right edges in `tabBounds`
 * when laid out, and the indicator reads them. A scroll that arrives before its tab has bounds is
 * stored and replayed from that tab's layout listener.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout

class NormalTabViewUI : ViewProvider<BaseLGView>, TabLayoutListener {

    // ================================================================
    //
    // FILED
    //
    // ================================================================

    var state: TabPagerState? = null
        set(value) {
            // Setting state runs onUpdateState, which reads the lateinit `container` and
            // `indicator`, so createView must have run first or the access throws.
            field = value
            // 设定样式
            onUpdateState()
        }

    lateinit var container: ViewGroup
    lateinit var tabContainer: ViewGroup
    lateinit var indicator: IndicatorView

    /**
     * These hold the subscriptions of the current state and of the current tab set. Each rebuild
     * takes a new disposable from them through setNewDisposable.
     */
    val stateDisposables = SerialDisposable()
    val tabDisposables = SerialDisposable()
    /**
     * Maps a tab index to its (left, right) as reported by that tab's layout listener, so the
     * values are relative to the tab row.
     */
    private val tabBounds = mutableMapOf<Int, Pair<Int, Int>>()
    /**
     * Only the latest scroll that could not yet be applied is kept; a newer one overwrites it.
     */
    private var pendingOffset: Float? = null
    private var pendingPosition: Int? = null

    private fun configureTab() {

        val state = state ?: return
        val disposable = tabDisposables.setNewDisposable()

        // The row is emptied first so a RefreshEvent replaces the tabs instead of appending a
        // second set.
        tabContainer.removeAllViews()

        // Both styles are built once per rebuild and shared by every label; the selectedTab stream
        // below picks between them.
        val titleLabelStyleNormal = styleOf { context ->
            setColor(state.options.tabNormalTextColor(context))
            setTypeFace(state.options.normalTypeface)
        }
        val titleLabelStyleSelected = styleOf { context ->
            setColor(state.options.tabSelectedTextColor(context))
            setTypeFace(state.options.selectedTypeface)
        }

        with(UiContext.wrap(tabContainer)) {
            state.tabs.forEachIndexed { index, tabPagerItem ->
                val tabView = ColumnView(UiInternals.getContext(this))
                tabView.yogaNode.flattenAllowed = true
                tabView.setStyleRule(null)

                val tabContent = MaskedFrameLayout(UiInternals.getContext(tabView))
                tabContent.yogaNode.flattenAllowed = true
                tabContent.setStyleRule(null)
                tabContent.mergeStyleWith {
                    setFlexGrow(1f)
                    setJustifyContent(YogaJustify.CENTER)
                }
                // A click only emits a selection event; the label restyles later, when selectedTab
                // emits the new index.
                tabContent.exclusiveOnClickShort {
                    // 点击到 TAB
                    onTabClicked(index)
                }

                val titleLabel: TextView = AppCompatTextView(UiInternals.getContext(tabContent))
                titleLabel.yogaNode.flattenAllowed = true
                titleLabel.setStyleRule(styleOfAll(LabelStyle.size5, LabelStyle.default, null))
                titleLabel.isHorizontalScrollBarEnabled = false
                titleLabel.isVerticalScrollBarEnabled = false
                titleLabel.mergeStyleWith { context ->
                    setGravity(Gravity.CENTER)
                    setMarginHorizontal(state.options.normalTabMarginHorizontal(context))
                    setFlexGrow(1f)
                    setFontSize(state.options.tabTextFontSize(context))
                }
                titleLabel.setAutoResizeEnable(true)
                titleLabel.text = tabPagerItem.title

                // If selectedTab emits 2, the label at index 2 gets the selected style and every
                // other label gets the normal one. The subscription is tied to this rebuild's
                // disposable.
                state.selectedTab.map {
                    if (it == index) titleLabelStyleSelected else titleLabelStyleNormal
                }.subscribe(titleLabel.rxStyle()).addTo(disposable)

                UiInternals.addView(tabContent, titleLabel)
                UiInternals.addView(tabView, tabContent)

                // This runs on every layout of the tab, so its bounds stay current after size
                // changes.
                tabView.addOnLayoutChangeListener(View.OnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
                    tabBounds[index] = Pair(left, right)
                    val currentOffset = pendingOffset
                    val currentPosition = pendingPosition
                    // Apply a scroll that arrived before this tab was laid out
                    if (currentOffset != null && currentPosition != null && currentPosition == index) {
                        // The pending values are cleared before moving so a later layout of the
                        // same tab does not replay the scroll.
                        pendingOffset = null
                        pendingPosition = null
                        moveIndicator(currentOffset, currentPosition)
                    }
                })

                UiInternals.addView(this, tabView)
            }
        }
    }

    /**
     * A new item replaces the whole state, which restyles and rebuilds everything through the
     * setter.
     */
    override fun onTabSelected(item: TabPagerState?) {
        state = item
    }

    private fun onTabClicked(index: Int) {
        state?.emit(TabEvent.SelectByTab(index))
    }

    private fun onUpdateState() {
        // 设定样式
        val disposable = stateDisposables.setNewDisposable()
        val state = state ?: return

        container.mergeStyleWith { context ->
            val borderStyle = BorderStyle.builder(context)
            borderStyle.bottomEdge()

            borderStyle.setWidth(state.options.tabBorderWidth(context))
            borderStyle.setHeight(state.options.tabBorderColor(context))

            setBorder(borderStyle.build())
            // The bottom padding matches the border width, so the tab row and indicator sit above
            // the border rather than under it.
            setPaddingBottom(borderStyle.getWidth())
        }

        // The height is applied twice: as the view's Yoga height, which reserves its space in the
        // layout, and as the height of the rectangle it paints.
        val indicatorHeight = state.options.tabIndicatorHeight(indicator.context)
        val indicatorColor = state.options.tabIndicatorBackgroundColor(indicator.context)

        indicator.mergeStyleWith {
            setHeight(indicatorHeight)
        }

        indicator.setIndicatorStyle(indicatorHeight, indicatorColor)
        // 构建内容
        configureTab()

        // SelectByTab and any other event type fall into the empty branch here.
        state.events.subscribe {
            when (it) {
                is TabEvent.RefreshEvent -> configureTab()
                is TabEvent.ScrollByPager -> handleScroll(it.scrollRatio, it.tabIndex)
                else -> {}
            }
        }.addTo(disposable)
    }

    /**
     * Bounds of a tab exist only after it has been laid out; until then the scroll is parked in
     * the pending fields.
     */
    private fun handleScroll(offset: Float, position: Int) {
        val cachePosition = tabBounds[position]
        if (cachePosition != null) {
            // 切换到对应 offset
            moveIndicator(offset, position)
        } else {
            pendingOffset = offset
            pendingPosition = position
        }
    }

    private fun moveIndicator(offset: Float, position: Int) {
        indicator.updateIndicatorPosition(offset, position, tabBounds)
    }

    /**
     * The views built here are kept in the lateinit fields that the state setter needs. The tab
     * row comes before the indicator in the root.
     */
    override fun createView(ui: UiContext<out BaseLGView>): View {
        val root = YogaLayout(UiInternals.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.setStyleRule(null)
        container = root
        root.setFlexGrow()

        val tabRow = YogaLayout(UiInternals.getContext(root))
        tabRow.yogaNode.flattenAllowed = true
        tabRow.setStyleRule(null)
        tabRow.mergeStyleWith {
            setFlexGrow(1f)
            setFlexDirection(YogaFlexDirection.ROW)
        }
        UiInternals.addView(root, tabRow)
        tabContainer = tabRow

        val indicatorView = IndicatorView(UiInternals.getContext(root))
        indicatorView.yogaNode.flattenAllowed = true
        indicatorView.setStyleRule(null)
        UiInternals.addView(root, indicatorView)
        indicator = indicatorView

        UiInternals.addView(ui, root)
        return root
    }

// ================================================================
//
// INNER
//
// ================================================================

    class IndicatorView(context: Context) : View(context) {
        var indicatorWidth: Int? = null
        var indicatorHeight: Int? = null
        var indicatorX: Float? = null
        val paint = Paint()

        /**
         * Nothing here invalidates, so the new style shows on the next redraw, such as the one
         * triggered by updateIndicatorPosition.
         */
        fun setIndicatorStyle(height: Int, color: Int) {
            this.indicatorHeight = height
            this.paint.color = color
        }

        /**
         * The offset slides the indicator by a fraction of the target tab's own width. For
         * example, bounds (100, 300) and offset 0.5 give width 200 and left 100 + 200 * 0.5 = 200,
         * so the bar spans x 200 to 400. An index with no cached bounds leaves the indicator
         * unchanged.
         */
        fun updateIndicatorPosition(offset: Float, position: Int, cache: Map<Int, Pair<Int, Int>>) {
            val cachePosition = cache[position]

            if (cachePosition != null) {
                val widthInco = cachePosition.second - cachePosition.first
                val targetLeft = cachePosition.first + widthInco * offset
                this.indicatorX = targetLeft
                this.indicatorWidth = widthInco

                invalidate()
            }
        }

        /**
         * Nothing is drawn until position, width and height have all been set. The bar is painted
         * from the view's top edge down to the indicator height.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            if (canvas == null) return

            indicatorX?.let { idx ->
                val left = indicatorWidth ?: return
                val height = indicatorHeight ?: return
                canvas.drawRect(idx, 0f, idx + left, height.toFloat(), this.paint)
            }

        }
    }

    companion object {
        /**
         * Registers the companion object with ObjectRegistry when the class is first initialized.
         */
        init {
            ObjectRegistry.register(this)
        }
    }
}

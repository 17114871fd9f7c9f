/*
 * Builds a stock-detail page that lists ticks: a fixed header row with execution time, price and
 * quantity labels sits above a pull-to-refresh list bound to the view model's tick list model.
 * layoutContent builds the header first, then a flex-growing container that layoutTickList fills.
 * Every data load goes through viewModel.refresh, started by the pull gesture, the list's tail
 * refresh, loadAndStartPolling when logged in, or login events observed while resumed. The
 * waitLoadingTick key is passed as the uuid to launch and to the loading lookups that drive both
 * the page's loading indicator and the list's refreshing row.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick

import android.view.Gravity
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.MessageResources
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.execute
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.launch
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.loadingSubject
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder as DslInternals
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.applyDefaultPadding
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView

/**
 * ティック情報。
 */
class StockDetailTickPageFragment : AbstractStockDetailPageFragment<StockTickViewModel>() {

    /**
     * Kodein's newInstance delegate builds this lazily on first access, so layout, refresh and
     * polling calls all share one view model per fragment instance.
     */
    override val viewModel: StockTickViewModel by newInstance { StockTickViewModel(kodein) }

    //========================================================
    // Layout
    //========================================================

    override val titleResId: Int
        @StringRes
        get() = R.string.tracking_title_stock_detail_tick

    /**
     * コンテンツをレイアウトする。
     */
    override fun ViewManager.layoutContent() {
        // The header is added to the receiver before the list container, so it stays above the
        // list and does not scroll with it.
        layoutHeader(this)
        val container = YogaLayout(DslInternals.getContext(this))
        container.getYogaNode().flattenAllowed = true
        container.applyStyle(null)
        // Flex grow lets the container take all height left below the 30dp header row.
        container.setFlexGrowDefault()
        layoutTickList(container)
        DslInternals.addView(this, container)
    }

    private fun layoutHeader(manager: ViewManager) {
        val row = RowContainer(DslInternals.getContext(manager))
        row.getYogaNode().flattenAllowed = true
        row.applyStyle(null)
        row.applyDefaultPadding()
        // The row has a fixed 30dp height with horizontal padding of VNViewStyle.margin, and its
        // labels are centered on the row's cross axis.
        row.style { context ->
            height = dp(context, 30)
            paddingHorizontal = dp(context, VNViewStyle.margin)
            alignItems = YogaAlign.CENTER
        }

        val timeColumn = ColumnView(DslInternals.getContext(row))
        timeColumn.getYogaNode().flattenAllowed = true
        timeColumn.applyStyle(null)
        // This column uses the default label from addLabelText, while the price and quantity
        // columns build their own labels with numeric styling.
        timeColumn.addLabelText(getString(R.string.stock_detail_tick_label_execution_time))
        DslInternals.addView(row, timeColumn)

        val priceColumn = ColumnView(DslInternals.getContext(row))
        priceColumn.getYogaNode().flattenAllowed = true
        priceColumn.applyStyle(null)
        val priceText = getString(R.string.stock_detail_tick_label_execution_price)
        val priceNumericStyle = styleOfAll(LabelStyle.numeric, null)
        // The numeric style is the last argument, layered over the base and secondary label
        // styles.
        val priceStyle = styleOfAll(LabelStyle.base, LabelStyle.secondary, priceNumericStyle)
        val priceLabel = AppCompatTextView(DslInternals.getContext(priceColumn))
        priceLabel.getYogaNode().flattenAllowed = true
        priceLabel.applyStyle(priceStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.text = priceText
        priceLabel.style {
            // Price is centered in its column, while quantity below is aligned to the end.
            gravity = Gravity.CENTER
        }
        DslInternals.addView(priceColumn, priceLabel)
        DslInternals.addView(row, priceColumn)

        val quantityColumn = ColumnView(DslInternals.getContext(row))
        quantityColumn.getYogaNode().flattenAllowed = true
        quantityColumn.applyStyle(null)
        val quantityText = getString(R.string.stock_detail_tick_label_execution_quantity)
        val quantityNumericStyle = styleOfAll(LabelStyle.numeric, null)
        val quantityStyle = styleOfAll(LabelStyle.base, LabelStyle.secondary, quantityNumericStyle)
        val quantityLabel = AppCompatTextView(DslInternals.getContext(quantityColumn))
        quantityLabel.getYogaNode().flattenAllowed = true
        quantityLabel.applyStyle(quantityStyle)
        quantityLabel.isHorizontalScrollBarEnabled = false
        quantityLabel.isVerticalScrollBarEnabled = false
        quantityLabel.text = quantityText
        quantityLabel.style {
            gravity = Gravity.END
        }
        DslInternals.addView(quantityColumn, quantityLabel)
        DslInternals.addView(row, quantityColumn)

        DslInternals.addView(manager, row)
    }

    private fun layoutTickList(manager: ViewManager) {
        // The spinner colors are read from this list of theme attributes, and the IntArray is
        // sized from it, so each added attribute adds one color.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(DslInternals.getContext(manager))
        refreshLayout.getYogaNode().flattenAllowed = true
        refreshLayout.applyStyle(null)
        // children created by SwipeRefreshLayout itself
        for (child in refreshLayout.childrenSequence()) {
            // Setting visible to false on the Yoga nodes of the refresh layout's own children
            // keeps the flex layout from sizing them as content.
            child.getYogaNode().visible = false
        }
        val refreshContext = refreshLayout.context
        val colors = IntArray(colorAttrs.size)
        for (index in colorAttrs.indices) {
            colors[index] = refreshContext.getColorFromTheme(colorAttrs[index])
        }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexGrowDefault()
        // A pull gesture refreshes with immediately = true and does not wait for a pong.
        refreshLayout.onRefreshWithTask {
            execute(this, waitPong = false) {
                viewModel.refresh(this, immediately = true)
            }
        }

        val listViewModel = viewModel.tickListViewModel.listModel
        // The estimate is the 22dp base cell height in pixels: at density 2.0 it is 44px.
        val estimatedItemSize = dp(refreshLayout.context, BASE_CELL_HEIGHT_DP)
        val listView = BindingRecyclerView<TickItem>(DslInternals.getContext(refreshLayout))
        listView.getYogaNode().flattenAllowed = true
        listView.applyStyle(null)
        listView.adapter = BindingListAdapter(
            listViewModel,
            listView.context,
            StockDetailTickListCell::class.java,
            estimatedItemSize,
            12,
            12
        )
        // A zero base height together with flex grow makes the list fill the refresh layout, not
        // grow to its content's height.
        listView.getYogaNode().setHeight(0f)
        listView.bindLifecycle(this)
        val dividerHeight = dimenPx(listView.context, R.dimen.lg_border_width_thin)
        listView.addDivider(
            dividerHeight,
            listView.context.getColorFromTheme(R.attr.lg_color_border)
        )
        listView.setFlexGrowDefault()
        listView.id = getLgViewId("listView")
        // Shown by the adapter when the tick list model has no items.
        listView.bindingListAdapter.setEmptyMessage(MessageResources.getMessage(R.string.M4073))
        // The list's refreshing row follows the same waitLoadingTick loading state that
        // loadAndStartPolling and onResume launch under.
        listView.bindingListAdapter.setLoadingObservable(loadingObservable(waitLoadingTick))
        // Reaching the end of the list calls refresh with force = true, running on the context the
        // adapter passes in.
        listView.bindingListAdapter.setTailRefresh {
            execute(it, waitPong = false) {
                viewModel.refresh(this, force = true)
            }
        }
        DslInternals.addView(refreshLayout, listView)
        DslInternals.addView(manager, refreshLayout)
    }

    //========================================================
    // Update
    //========================================================

    override fun loadAndStartPolling(immediately: Boolean) {
        // When logged out, no load or polling starts here.
        if (loginSessionHolder.isLoggedIn) {
            launch(uuid = waitLoadingTick) {
                viewModel.refresh(this, immediately = immediately)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and stored in pauseDisposables, which owns
        // its disposal; each login event starts an immediate refresh under the waitLoadingTick
        // key.
        loginSessionHolder.observeLogin().subscribe {
            launch(waitPong = false, uuid = waitLoadingTick) {
                viewModel.refresh(this, immediately = true)
            }
        }.addTo(pauseDisposables)
    }

    override val loadingVisible: Observable<Boolean>
        get() {
        // combineLatest emits only after both sources have emitted once, and then shows loading if
        // either is true: if super's value is false and the tick subject is true, the result is
        // true.
        return Observables.combineLatest(
            super.loadingVisible,
            loadingSubject(waitLoadingTick)
        ) { t1, t2 -> t1 || t2 }
    }

    //========================================================
    // Static
    //========================================================

    companion object {
        /**
         * Estimated cell height in dp, used only to size the adapter's item estimate.
         */
        private const val BASE_CELL_HEIGHT_DP = 22

        /**
         * One key string shared by the launches and loading lookups, tying tick loads to their
         * loading state.
         */
        private val waitLoadingTick = "StockDetailTickPageFragment::waitLoadingTick"
    }
}

/** The list shows its refreshing (loading) row while [loading] is true. */
private fun BindingListAdapter<*, *>.setLoadingObservable(loading: Observable<Boolean>) {
    // Each emitted value is pushed into the adapter view model's refreshing subject, and the
    // subscription is added to the adapter's own disposable.
    loading.subscribe { viewModel.refreshing.onNext(it) }.addTo(disposable)
}

/*
 * Builds a list cell for a favorite stock that shows an info row and a chart stacked in a
 * fixed-height frame, with taps on either dispatching cell selection. `createContentView` nests
 * the frame, a background body, a `StockInfoListChartCellUI` host and the chart from
 * `layoutChart`. The cell's model streams feed the host UI's stock, busy flag and price inputs.
 * They also feed the chart's data, price and loading indicator. Each per-model binding returns its
 * subscriptions to `bindVMDisposable`.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.chartboard.ChartBoardView
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoListChartCellUI
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.chartCellHeight
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

class ChartRegisteredSymbolCell(context: Context) : BindingListCell<FavoriteStockCellModel>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    val stock = vm.asRxOptional { it.stock }

    /**
     * Builds the view tree inside out: the host is added to the body before `layoutChart` appends
     * the chart, so the chart comes after the info UI. Then body goes into container and container
     * into `uiCtx`.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val container = MaskedFrameLayout(UiInternals.contextOf(uiCtx))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        container.setFlexBasis()
        // The height comes from the shared chart cell height style, so every cell of this type is
        // the same height.
        container.mergeStyleWith {
            height = dip(it, VNViewStyle.chartCellHeight)
        }
        container.exclusiveOnClick {
            dispatchActionCellSelected()
        }

        val body = YogaLayout(UiInternals.contextOf(container))
        body.getYogaNode().flattenAllowed = true
        body.mergeStyle(null)
        body.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_background
            flexGrow = 1f
        }

        val host = UiHostView(UiInternals.contextOf(body), StockInfoListChartCellUI())
        host.getYogaNode().flattenAllowed = true
        val ui = host.ui
        ui.attachCell(this)
        // A missing model or stock reaches the host as an empty optional, not as an error.
        vmContainer.mapOptional { it?.stock }
            .bindTo(ui.registeredVM.stock)
            .addTo(ui.disposable)
        // Busy mirrors the model's `isDelayed`, and `ModelFlagFilter` turns a missing model into
        // false.
        vmContainer.map(ModelFlagFilter).subscribe(ui.registeredVM.busy)

        // Runs for each bound model value, rewiring the host's price inputs to that model's price
        // and detail streams.
        bindVMDisposable(host) { vmValue ->
            ui.registeredVM.bindPriceInputs(vmValue.stockPrice, vmValue.stockDetail)
        }

        // Every shortcut menu uses the default menu type; the listener forwards the chosen param
        // as a `listShortcutIconSelect` cell event.
        ui.shortcutMenuParamFactory = { symbol, anchor ->
            ShortcutMenuParam(symbol, ShortcutMenuParam.defaultMenuType(), anchor)
        }
        ui.shortcutMenuListener = { param ->
            dispatchAnyActionCellEvent("listShortcutIconSelect", param)
        }
        UiInternals.addView(body, host)
        body.layoutChart()
        UiInternals.addView(container, body)
        UiInternals.addView(uiCtx, container)
        return container
    }

    fun ViewGroup.layoutChart() {
        val factory: (Context) -> ChartBoardView = { ChartBoardView(it) }

        // ChartBoardView
        val chart = factory(UiInternals.contextOf(this))
        chart.getYogaNode().flattenAllowed = true
        chart.mergeStyle(null)
        chart.mergeStyleWith {
            flexGrow = 1f
        }
        // Each model binding clears the chart first, then returns one `CompositeDisposable`
        // holding both subscriptions.
        bindVMDisposable(chart) { vmValue ->
            chart.resetChart()

            // True only if chart data already holds a value at bind time. If so, the first
            // non-null emission is applied later on the main scope and later ones at once. If
            // there is no data yet, every emission is applied synchronously.
            var first: Boolean = vmValue.chartData.evaluateValue().value != null

            val disposables = CompositeDisposable()
            vmValue.chartData.subscribe {
                it.value?.let { model ->
                    if (first) {
                        first = false
                        // The initially available chart data is applied from a coroutine
                        launchInMainScope {
                            chart.setChartData(model)
                        }
                    } else {
                        chart.setChartData(model)
                    }
                }
            }.addTo(disposables)
            vmValue.stockPrice.unwrap().subscribe {
                chart.updatePrice(it)
            }.addTo(disposables)
            disposables
        }

        // Progress
        val loadingView = LoadingView(UiInternals.contextOf(chart), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyle(null)
        // `switchMap` follows only the current model's loading state, and the spinner shows just
        // while it is `REQUESTING`.
        this@ChartRegisteredSymbolCell.vm.switchMap { it.loadingState }
            .map { it == BoardChartDataLoadingState.REQUESTING }
            .bindTo(loadingView.ui.loading)
            .addTo(disposable)
        UiInternals.addView(chart, loadingView)

        // Overlay
        val overlay = MaskedFrameLayout(UiInternals.contextOf(chart))
        overlay.getYogaNode().flattenAllowed = true
        overlay.mergeStyle(null)
        overlay.mergeStyleWith {
            positionType = YogaPositionType.ABSOLUTE
            left = 0
            top = 0
            right = 0
            bottom = 0
        }
        overlay.exclusiveOnClick {
            this@ChartRegisteredSymbolCell.dispatchActionCellSelected()
        }
        UiInternals.addView(chart, overlay)
        UiInternals.addView(this, chart)
    }

    /**
     * Yields the model's `isDelayed`, or false when the optional holds no model.
     */
    private object ModelFlagFilter : Function<RxOptional<FavoriteStockCellModel>, Boolean> {
        override fun apply(it: RxOptional<FavoriteStockCellModel>): Boolean {
            return it.value?.isDelayed ?: false
        }
    }

}

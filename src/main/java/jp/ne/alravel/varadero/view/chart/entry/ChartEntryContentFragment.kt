/*
 * Shows order prices as horizontal lines on a stock chart and keeps them in step with the order
 * entry view model. onCreateView builds three touchable order lines (normal price, trigger price,
 * stop/reserved price) and two disabled reference lines (present value and the day's last close),
 * then attaches the chart and line listeners. onStart subscribes to the visibility and
 * market-order flags: choosing a market order removes a line, and choosing a limit order with no
 * price set places it at a default. Each data refresh clears the drawn lines, restores the
 * reference lines when their conditions hold, and re-syncs each visible order line. A sync keeps
 * the line's current position or computes a default from the viewport, then writes that price back
 * into the view model.
 */
package jp.ne.alravel.varadero.view.chart.entry

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.chart.ChartView2
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.extensions.isIntradayChart
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.pharos.StockChartView
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.components.toast.ProjectToastShower
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.utils.Logger
import simplex.macaron.chart.ChartMode
import simplex.macaron.chart.ChartView
import simplex.macaron.chart.DrawLineEventAdapter
import simplex.macaron.chart.PlotRanges
import simplex.macaron.chart.end
import simplex.macaron.chart.ThrowingResourceResolver
import simplex.macaron.chart.ValueRange
import simplex.macaron.chart.drawline.DrawLineType
import simplex.macaron.chart.drawline.component.DrawComponent
import simplex.macaron.chart.drawline.component.HorizontalLineComponent

/**
 * The type argument ties the base chart fragment to OrderEntryViewModel, whose price observables
 * and setters are what every line here reads from and writes to.
 */
class ChartEntryContentFragment : ChartFragment<OrderEntryViewModel>() {

    /**
     * 当日のラインチャートの終値
     */
    private lateinit var lastCloseValueLine: HorizontalLineComponent

    /**
     * 現在値のライン
     */
    private lateinit var presentValueLine: HorizontalLineComponent

    /**
     * 通常注文価格のライン
     */
    private lateinit var priceLine: HorizontalLineComponent

    /**
     * トリガー価格のライン
     */
    private lateinit var triggerLine: HorizontalLineComponent

    /**
     * 発注価格のライン
     */
    private lateinit var reservedLine: HorizontalLineComponent

    /**
     * Supplies the concrete stock chart to the base fragment.
     */
    override fun createChartView(context: Context): ChartView2 {
        return StockChartView(context)
    }

    /**
     * Requests only the moving-average indicator; the getter builds a new list on each read.
     */
    override val indicatorTypes: List<IndicatorType> get() {
        return listOf(IndicatorType.MA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call runs first, before any line is created; the last-close line must exist
        // before the lastClose subscription below writes a plot point into it.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // 通常注文価格・トリガー価格・発注価格の抵抗線を作成
        createOrderLines()

        // チャートと抵抗線のリスナーを設定
        setupChartListeners()

        // 現在値のラインを追加
        presentValueLine = createPresentValueLine()
        // 当日ラインチャートの終値を追加
        lastCloseValueLine = createLastCloseValueLine()

        // 当日ラインチャートの終値のデータを注入
        viewModel.lastClose
            .unwrap()
            .subscribe { lastCloseValueLine.setPlotRange(PlotRanges.plotPoint(it.toDouble())) }
            .addTo(destroyViewDisposables)

        return view
    }

    override fun onStart() {
        super.onStart()

        // Pairs visibility with the market-order flag and maps a hidden price to an empty
        // optional, which unwrap drops; distinctUntilChanged stops repeated states from re-running
        // the handler. Example: (visible, not market) emits false, (visible, market) emits true,
        // and (hidden, either) emits nothing. Subscriptions are added to pauseDisposables and are
        // created again on each start.
        Observables.combineLatest(viewModel.priceVisible, viewModel.isMarketPrice)
            .map<RxOptional<Boolean>> {
                if (it.first) RxOptional(it.second)
                else RxOptional(null)
            }
            .distinctUntilChanged()
            .unwrap()
            .subscribe {
                onUpdateMarketPrice(it)
            }.addTo(pauseDisposables)

        // Same pipeline for the stop/reserved price, feeding onUpdateReservedPrice.
        Observables.combineLatest(viewModel.reservedPriceVisible, viewModel.isMarketReservedPrice)
            .map<RxOptional<Boolean>> {
                if (it.first) RxOptional(it.second)
                else RxOptional(null)
            }
            .distinctUntilChanged()
            .unwrap()
            .subscribe {
                onUpdateReservedPrice(it)
            }.addTo(pauseDisposables)
    }

    override fun renderChart(chartData: ChartData) {
        super.renderChart(chartData)
        // 現在値ラインの位置をデータの終値に合わせる
        chartData.bars?.firstOrNull()?.close?.let {
            presentValueLine.setPlotRange(PlotRanges.plotPoint(it.toDouble()))
        }
    }

    override fun updateChartData(chartData: ChartData) {
        // 抵抗線をリセット
        chartView.clearDrawLines()

        super.updateChartData(chartData)

        // 当日ラインチャートの設定が有効化され、且つ日中足のチャートを表示している場合のみ
        val isIntraday = viewModel.interval
            .optionalValue()
            ?.let { it.isIntradayChart() } ?: false
        // The last-close line is added only when the app property is on and the selected interval
        // is intraday; a missing interval counts as not intraday.
        if (ApplicationProperty.chartLastCloseValueVisible && isIntraday) {
            // 当日ラインチャートの終値の線を表示
            addLastCloseLine()
        } else {
            // 当日ラインチャートの終値の線を非表示
            showLastCloseLine()
        }
        // チャートデータが存在する場合のみ
        chartData.bars?.firstOrNull()?.close?.let {
            // 現在値の線を表示
            presentValueLine.setPlotRange(PlotRanges.plotPoint(it.toDouble()))
            // A null bars list, an empty list or a null close falls through to the run block,
            // which deletes the present-value line.
            addPresentValueLine()
        } ?: run {
            // 非表示とする
            showPresentValueLine()
        }

        // PlotRange(抵抗線の位置)をリセットする
        if(null != chartView.getViewPort()){
            // 注文価格抵抗線
            if (isPriceLineVisible()) {
                // Syncing is done only when a viewport exists, because a line with an empty range
                // takes its default position from getViewPort.
                syncPriceLine()
            }
            // トリガー抵抗線
            if(isTriggerLineVisible()){
                syncTriggerLine()
            }
            // 発注価格抵抗線
            if (isReservedPriceLineVisible()){
                syncReservedLine()
            }
        }
    }

    private fun setupChartListeners() {
        // Sets edit mode so the lines respond to touch, then registers one listener for range
        // changes and one for touches on lines.
        chartView.setExchangeDrawLineZOrderEnable(false)

        // タッチ移動可能な抵抗線
        chartView.chartMode = ChartMode.EDIT

        // 表示範囲の変更リスナーを設定
        chartView.setChartEventListener(object : ThrowingResourceResolver() {

            /**
             * 表示価格や時間が変更された際のイベントリスナー
             */
            override fun onRangesChanged(chartView: ChartView, xRange: ValueRange?, yRange: ValueRange?) {
                // Lines are re-synced only when the x range changes and the y range does not; each
                // sync also writes the line's price back into the view model.
                super.onRangesChanged(chartView, xRange, yRange)

                // チャートが変更された場合
                if (null != xRange && null == yRange) {
                    // 表示対象の抵抗線の位置を同期
                    if(isPriceLineVisible()){
                        syncPriceLine()
                    }
                    if(isTriggerLineVisible()){
                        syncTriggerLine()
                    }
                    if(isReservedPriceLineVisible()) {
                        syncReservedLine()
                    }
                }

                // Any change to the x range, with or without a y change, runs the out-of-range
                // warning.
                if (null != xRange) {
                    // グラフのレンジ(表示日付範囲)と抵抗線の価格チェック
                    warnLinesOutOfRange()
                }
            }
        })

        // 抵抗線の操作に対して、各イベント
        chartView.setDrawLineEventListener(object : DrawLineEventAdapter() {

            // The cast requires every line this listener sees to be a HorizontalLineComponent;
            // runDrawLineAction then writes the line's current end value into the matching
            // view-model price.
            override fun onTouchUp(chartView: ChartView, drawLineComponent: DrawComponent, motionEvent: MotionEvent) {
                super.onTouchUp(chartView, drawLineComponent, motionEvent)
                // 抵抗線をリリースした時
                runDrawLineAction(drawLineComponent as HorizontalLineComponent)
            }

            // Touch-down runs the same action as touch-up, so the price is written both when a
            // touch starts and when it ends.
            override fun onTouchDown(chartView: ChartView, drawLineComponent: DrawComponent, motionEvent: MotionEvent) {
                super.onTouchUp(chartView, drawLineComponent, motionEvent)
                // 抵抗線をタッチした時
                runDrawLineAction(drawLineComponent as HorizontalLineComponent)
            }

            // Empty overrides: these adapter hooks do nothing here.
            override fun updateView(chartView: ChartView) {
            }

            override fun setDrawingEnabled(state: Boolean) {
            }
        })
    }

    // PlotRange(抵抗線の位置)の格納処理
    private fun syncPriceLine() {
        // Keeps the line's current position (its range end) and computes a default only when the
        // range is null or empty; either way setPriceLineValue redraws the line and overwrites the
        // view model's normal price with the value the line shows.
        val price = if (PlotRanges.isNullOrEmpty(priceLine.range)) {
            computePriceLineValue()
        } else {
            priceLine.range.end
        }
        this.setPriceLineValue(price)
    }

    private fun syncTriggerLine() {
        // Trigger counterpart; its default is the middle of the viewport.
        val price = if (PlotRanges.isNullOrEmpty(triggerLine.range)) {
            computeTriggerLineValue()
        } else {
            triggerLine.range.end
        }
        this.setTriggerLineValue(price)
    }

    private fun syncReservedLine() {
        // Stop-price counterpart; its default uses the quarter opposite to the normal price's
        // default.
        val price = if (PlotRanges.isNullOrEmpty(reservedLine.range)) {
            computeReservedLineValue()
        } else {
            reservedLine.range.end
        }

        this.setReservedLineValue(price)
    }

    /**
     * 通常注文価格の変更を反映し、且つ抵抗線をnormalPriceに格納する
     */
    private fun setPriceLineValue(price: Double) {
        // The line moves and the view is invalidated before the view model is told.
        // BigDecimal.valueOf goes through the double's string form, so 950.0 becomes 950.0 instead
        // of an exact binary expansion.
        setLineValue(priceLine, price)
        chartView.unselectDrawLineComponent(priceLine)
        viewModel.setNormalPrice(BigDecimal.valueOf(price))
    }

    /**
     * 発注価格の変更を反映し、且つ抵抗線をstopPriceに格納する
     */
    private fun setReservedLineValue(price: Double) {
        // Same three steps as setPriceLineValue, for the stop price.
        setLineValue(reservedLine, price)
        chartView.unselectDrawLineComponent(reservedLine)
        viewModel.setStopPrice(BigDecimal.valueOf(price))
    }

    /**
     * トリガー価格の変更を反映し、且つ抵抗線をtriggerPriceに格納する
     */
    private fun setTriggerLineValue(price: Double) {
        // Same three steps as setPriceLineValue, for the trigger price.
        setLineValue(triggerLine, price)
        chartView.unselectDrawLineComponent(triggerLine)
        viewModel.setTriggerPrice(BigDecimal.valueOf(price))
    }

    // region 注文価格に関する線を追加

    /**
     * 注文の抵抗線を作成する(通常注文価格/トリガー価格/発注価格)
     */
    private fun createOrderLines() {
        // When the symbol is not a Stock, formatter is null and none of the lines get plot or axis
        // marker listeners.
        val stock = viewModel.symbol
            .optionalValue() as? Stock
        val formatter = stock?.let { PriceLabelFormatter(it) }

        // region 注文価格
        priceLine = chartView.createDrawLineComponent(DrawLineType.HORIZONTAL_LINE, "priceLine") as HorizontalLineComponent
        // 抵抗線をタッチした時、viewModelのnormalPriceを変更する
        priceLine.tag = {
            viewModel.setNormalPrice(BigDecimal.valueOf(priceLine.range.end))
        }

        // The tag lambda set above runs on touch. The starting position comes from normalPrice
        // only for a normal-market, non-conditional order; otherwise the range stays empty and the
        // first sync gives the line a viewport default.
        priceLine.apply {
            formatter?.let {
                setPlotMarkerListener(it)
                setAxisMarkerListener(it)
            }
            if (viewModel.isNormalMarket() && !viewModel.isConditional()) {
                viewModel.normalPrice
                    .optionalValue()
                    ?.let { price ->
                        setPlotRange(PlotRanges.plotPoint(price.toDouble()))
                    }
            }
        }
        // endregion

        // region トリガー価格
        triggerLine = chartView.createDrawLineComponent(DrawLineType.HORIZONTAL_LINE, "triggerLine") as HorizontalLineComponent
        // 抵抗線をタッチした時、viewModelのtriggerPriceを変更する
        triggerLine.tag = {
            viewModel.setTriggerPrice(BigDecimal.valueOf(triggerLine.range.end))
        }
        // The trigger line starts at triggerPrice only when the trigger price is enabled.
        triggerLine.apply {
            formatter?.let {
                setPlotMarkerListener(it)
                setAxisMarkerListener(it)
            }
            if (viewModel.isTriggerPriceEnabled()) {
                viewModel.triggerPrice
                    .optionalValue()
                    ?.let { price ->
                        setPlotRange(PlotRanges.plotPoint(price.toDouble()))
                    }
            }
        }
        // endregion

        // region 発注価格
        reservedLine = chartView.createDrawLineComponent(DrawLineType.HORIZONTAL_LINE, "reservedLine") as HorizontalLineComponent
        // 抵抗線をタッチした時、viewModelのstopPriceを変更する
        reservedLine.tag = {
            viewModel.setStopPrice(BigDecimal.valueOf(reservedLine.range.end))
        }

        reservedLine.apply {
            formatter?.let {
                setPlotMarkerListener(it)
                setAxisMarkerListener(it)
            }
            // The stop line starts at stopPrice only when the condition is active.
            if (viewModel.isConditionActive()) {
                viewModel.stopPrice
                    .optionalValue()
                    ?.let { price ->
                        setPlotRange(PlotRanges.plotPoint(price.toDouble()))
                    }
            }
        }
        // endregion
    }

    /**
     * 現在値を示す線を追加する
     */
    private fun createPresentValueLine(): HorizontalLineComponent {
        // The reference lines are created disabled; their positions come later from the first
        // bar's close and from lastClose.
        return (chartView.createDrawLineComponent(DrawLineType.HORIZONTAL_LINE, "presentValueLine") as HorizontalLineComponent)
            .also { it.isEnabled = false }
    }

    /**
     * 当日ラインチャートの終値を示す線を追加する
     */
    private fun createLastCloseValueLine(): HorizontalLineComponent {
        return (chartView.createDrawLineComponent(DrawLineType.HORIZONTAL_LINE, "lastCloseValueLine") as HorizontalLineComponent)
            .also { it.isEnabled = false }
    }

    /**
     * 表示範囲外の注文価格の場合にトースト表示
     */
    private fun warnLinesOutOfRange() {
        // Returns without a toast when the chart has no viewport yet.
        val viewPort: ValueRange = chartView.getViewPort() ?: return

        val lines =  mutableListOf<HorizontalLineComponent>()
        // 注文価格抵抗線
        if (isPriceLineVisible()) {
            lines.add(priceLine)
        }
        // トリガー価格抵抗線
        if (isTriggerLineVisible()) {
            lines.add(triggerLine)
        }
        // 発注価格抵抗線
        if (isReservedPriceLineVisible()) {
            lines.add(reservedLine)
        }

        // none over an empty list is true, so when no order line is visible no toast is shown.
        // Example: a viewport covering 800 to 1000 with a stop line at 1050 makes isInside false
        // and shows message M6022.
        val isInside = lines.none {
            !viewPort.containsValue(it.range.end)
        }
        if (!isInside) {
            // activity is null once the fragment is detached, and the warning is then skipped.
            activity?.let {
                ProjectToastShower.showProjectToast(
                    it,
                    ResourceMessages.formatResource(R.string.M6022))
            }
        }
    }


    /**
     * 注文価格を示す線が表示対象か
     */
    private fun isPriceLineVisible(): Boolean {
        // The price line counts only when it is shown and the order is not a market order.
        return viewModel.priceVisible.evaluateValue() && !viewModel.isMarketPrice.evaluateValue()
    }

    /**
     * 発注価格を示す線が表示対象か
     */
    private fun isReservedPriceLineVisible(): Boolean {
        return viewModel.reservedPriceVisible.evaluateValue() && !viewModel.isMarketReservedPrice.evaluateValue()
    }

    /**
     * トリガー価格を示す線が表示対象か
     */
    private fun isTriggerLineVisible(): Boolean {
        // Unlike the other two checks, the trigger check has no market-order exclusion.
        return viewModel.triggerVisible.evaluateValue()
    }

    /**
     * 抵抗線をタッチした際の動作
     */
    private fun runDrawLineAction(drawLineComponent: HorizontalLineComponent) {
        // The touched component must carry a () -> Unit tag; the three order lines get theirs in
        // createOrderLines.
        val action = drawLineComponent.tag as () -> Unit
        action()
    }

    /**
     * 成行選択時、価格の表示/非表示関連のハンドリング
     */
    private fun onUpdateMarketPrice(isMarketPrice: Boolean) {
        Logger.logVerbose("onUpdateMarketPrice called")
        // A market order deletes the line. A limit order places the line at its default only when
        // a viewport exists and no normal price is set, so a price that is already set is not
        // moved here.
        if (isMarketPrice) {
            // 抵抗線を削除する
            chartView.deleteDrawLineComponent(priceLine)
        } else if (null != chartView.getViewPort() && viewModel.normalPrice.optionalValue() == null) {
            // 指値選択時、通常注文価格が未設定の場合のみ初期位置に配置
            setPriceLineValue(computePriceLineValue())
        }
    }

    /**
     * 発注種別の成行/指値選択時、表示上の変更処理
     */
    private fun onUpdateReservedPrice(isMarketReservedPrice: Boolean) {
        Logger.logVerbose("onUpdateReservedPrice called")
        // Mirrors onUpdateMarketPrice for the stop line and stopPrice.
        if (isMarketReservedPrice) {
            // 抵抗線を削除する
            chartView.deleteDrawLineComponent(reservedLine)
        } else if (null != chartView.getViewPort() && viewModel.stopPrice.optionalValue() == null) {
            // 指値選択時、発注価格が未設定の場合のみ初期位置に配置
            setReservedLineValue(computeReservedLineValue())
        }
    }

    /**
     * 当日ラインチャートの終値を表示対象とする
     */
    private fun addLastCloseLine() {
        // 値が未設定の場合
        if (PlotRanges.isNullOrEmpty(lastCloseValueLine.range)) return

        // Skipped while lastClose has not yet supplied a value.
        chartView.unselectDrawLineComponent(lastCloseValueLine)
    }

    /**
     * 当日ラインチャートの終値を非表示とする
     */
    private fun showLastCloseLine() {
        // Used when the property is off or the interval is not intraday.
        chartView.deleteDrawLineComponent(lastCloseValueLine)
    }

    /**
     * 現在値を示す線を表示対象とする
     */
    private fun addPresentValueLine() {
        // 値が未設定の場合
        if (PlotRanges.isNullOrEmpty(presentValueLine.range)) return

        chartView.unselectDrawLineComponent(presentValueLine)
    }

    /**
     * 現在値を示す線を非表示とする
     */
    private fun showPresentValueLine() {
        chartView.deleteDrawLineComponent(presentValueLine)
    }

    /**
     * 抵抗線を新たな価値(value)に対して配置する(Y軸)
     */
    private fun setLineValue(
            drawLineComponent: HorizontalLineComponent, value: Double) {
        drawLineComponent.setPlotRange(PlotRanges.plotPoint(value))
        // invalidate requests a redraw so the moved line appears at once.
        chartView.invalidate()
    }


    // region 抵抗線の初期配置

    /**
     * 通常注文価格の初期位置
     */
    private fun computePriceLineValue(): Double {
        // レンジの最大値/最小値を利用
        val viewPort = chartView.getViewPort()
        // Buy orders start a quarter span above the bottom of the viewport, and sell orders a
        // quarter below the top. An absent buySell falls to the sell branch; identity comparison
        // is enough for enum constants.
        return if (viewModel.buySell.optionalValue() === BuySellType.BUY) {
             viewPort.lowerValue()
        } else {
            viewPort.upperValue()
        }
    }

    /**
     * 発注価格の初期位置
     */
    private fun computeReservedLineValue(): Double {
        // レンジの最大値/最小値を利用
        val viewPort = chartView.getViewPort()
        // Mirror of the normal price: buy orders start near the top of the viewport and sell
        // orders near the bottom.
        return if (viewModel.buySell.optionalValue() === BuySellType.BUY) {
             viewPort.upperValue()
        } else {
            viewPort.lowerValue()
        }
    }

    /**
     * トリガーの初期位置
     */
    private fun computeTriggerLineValue(): Double {
        // レンジの最大値/最小値を利用
        val viewPort = chartView.getViewPort()
        // Placed halfway between the viewport's top and bottom, whatever the order side.
        return viewPort.middleValue()
    }

    // 縦軸の最大値から幅の1/4下の値を利用する
    private fun ValueRange.upperValue(): Double {
        // Example: start.yValue 1000 and spanY 200 (or -200, since the absolute value is taken)
        // give 1000 - 50 = 950.
        return start.yValue - Math.abs(this.spanY)/4
    }

    // 縦軸の最大値から幅の半分下の値を利用する
    private fun ValueRange.middleValue(): Double {
        // With the same numbers: 1000 - 100 = 900.
        return start.yValue - Math.abs(this.spanY)/2
    }

    // 縦軸の最小値から幅の1/4上の値を利用する
    private fun ValueRange.lowerValue(): Double {
        // Measured from end.yValue: an end of 800 and spanY 200 give 800 + 50 = 850.
        return end.yValue + Math.abs(this.spanY)/4
    }
    // endregion
}

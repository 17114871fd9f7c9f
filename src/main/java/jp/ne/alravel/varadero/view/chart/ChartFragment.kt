/*
 * Shows a chart view in a fragment and drives it from a ChartStateStore view model. createView
 * builds a container holding the chart and an overlay message that appears while the store reports
 * no visible data. onStart then binds the chart to the store's visibility, last-close and
 * chart-data streams until pause. The store's isReady flag picks a full update or a bars-only
 * render. Subclasses can swap the chart view, indicators, empty message and styling.
 */
package jp.ne.alravel.varadero.view.chart

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.chart.ChartView2
import com.facebook.yoga.YogaPositionType
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.co.alravel.pharos.`object`.VerticalSlider
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.extensions.isIntradayChart
import jp.ne.alravel.varadero.extensions.toChartOHLC
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.ChartComponent
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.message
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx
import simplex.macaron.chart.data.Candle

open class ChartFragment<ViewModel: ChartStateStore> : BaseFragment() {

    /**
     * Must be assigned before createView and onStart run, since both read it and lateinit throws
     * if it is unset.
     */
    lateinit var vm: ViewModel

    /** The subclasses read the store under this name. */
    var viewModel: ViewModel
        get() = vm
        set(value) { vm = value }

    lateinit var config: PharosConfig

    /**
     * Assigned in createView, and onStart and the show, hide and update methods read it, so
     * createView must run before them.
     */
    lateinit var chartView: ChartView2

    /**
     * チャートを表示、または初期表示前にあれやこれやしたい場合用
     */
    var chartViewInitializer: ((ChartView2) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the PharosConfig stored under this argument key when it is present and of that
        // type, and otherwise the default detail config.
        config = arguments
                ?.get("ChartFragment:configKey") as? PharosConfig
                ?: DefaultPharosConfig.detailConfig()
    }

    override fun onResume() {
        super.onResume()
        // Marks the store ready, so the next chart data triggers a full update rather than a
        // bars-only render.
        vm.isReady = true
    }

    override fun onStart() {
        super.onStart()
        chartView.setLastCloseRateLineVisible(config.showLastCloseValueLine)
        chartView.setLastRateLineVisble(config.showPresentValueLine)
        vm.chartVisible.subscribe(Consumer {
            if (it) {
                showChartView()
            } else {
                hideChartView()
            }
        }).addTo(pauseDisposables)

        vm.lastClose.unwrap().subscribe(Consumer {
            chartView.setLastCloseRate(it.toDouble())
        }).addTo(pauseDisposables)

        vm.chartData.subscribe(Consumer {
            // An empty optional is skipped entirely, leaving the chart and price bar as they were.
            val data = it.value ?: return@Consumer
            if (vm.isReady) {
                updateChartData(data)
                vm.hideLoading()
                // The flag stays true only when the data has no bars, so an empty result keeps
                // asking for full updates, and once bars arrive, later data goes to renderChart.
                vm.isReady = data.bars.isNullOrEmpty()
            } else {
                renderChart(data)
            }
            // スライダーが表示されていない時は各情報を更新
            if (!chartView.isSliderVisible()) {
                // While the slider is hidden, the price bar shows the OHLC of the first bar, or
                // null when there are no bars.
                val first = data.bars?.firstOrNull()
                updatePriceBar(
                    first?.let {
                        ChartComponent(
                            open = it.open,
                            high = it.high,
                            low = it.low,
                            close = it.close
                        )
                    }
                )
            }
        }).addTo(pauseDisposables)
    }

    override fun createView(ui: UiHost<Fragment>): FitSizeLayout {
        val style = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(style)

        val chart = createChartView(ViewBuilder.getContext(container))
        chart.getYogaNode().flattenAllowed = true
        chart.mergeStyle(null)
        // Initialization uses the config from onCreate and the open indicatorTypes, and then the
        // optional initializer runs before the chart is added.
        chart.initialize(config, indicatorTypes, kodein)
        chartViewInitializer?.invoke(chart)
        chart.setOnVerticalSliderSlideListener(object : VerticalSlider.OnSlideListener {
            // Publishes the touched candle's OHLC to componentSubject, the same subject
            // updatePriceBar feeds, so either the slider or new data can set the shown values.
            override fun onSlide(candle: Candle?) {
                vm.componentSubject.onNextOptional(candle?.toChartOHLC())
            }
        })
        ViewBuilder.addView(container, chart)
        chartView = chart

        // データ0件時にチャートを覆うメッセージ
        val messageContainer = YogaLayout(ViewBuilder.getContext(container))
        messageContainer.getYogaNode().flattenAllowed = true
        messageContainer.mergeStyle(null)
        // Positioned absolutely with every edge at zero, the overlay covers the whole chart, and
        // its background color hides the chart beneath.
        messageContainer.mergeStyleWith {
            positionType = YogaPositionType.ABSOLUTE
            top = 0
            left = 0
            right = 0
            bottom = 0
            backgroundColorAttr = R.attr.lg_color_background
        }
        messageContainer.mergeStyle(zeroCountMessageViewStyle)

        val message = zeroCountMessage
        val labelStyle = styleOfAll(
            LabelStyle.base,
            LabelStyle.common,
            styleOfAll(LabelStyle.message, null)
        )
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(messageContainer))
        label.getYogaNode().flattenAllowed = true
        label.mergeStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.mergeStyleWith {
            label.maxLines = 1
        }
        ViewBuilder.addView(messageContainer, label)

        // Visibility follows noVisibleData, and this subscription lives in viewDisposables, not in
        // the pause-scoped set that onStart uses.
        vm.noVisibleData
            .subscribe(messageContainer.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(container, messageContainer)
        ViewBuilder.addView(ui, container)
        return container
    }

    protected open fun createChartView(context: Context): ChartView2 = ChartView2(context)

    protected open fun showChartView() {
        chartView.visibility = View.VISIBLE
    }

    protected open fun hideChartView() {
        chartView.visibility = View.INVISIBLE
    }

    protected open fun updateChartData(data: ChartData) {
        // Nothing is drawn until a symbol is known, and the intraday flag is set only once an
        // interval is also known.
        val symbol = vm.symbolSubject.optionalValue ?: return

        chartView.updateChart(symbol, data)
        val interval = vm.intervalSubject.optionalValue ?: return
        chartView.setIsIntradayChart(interval.isIntradayChart())
    }

    protected open fun renderChart(data: ChartData) {
        // Replaces the bars only, without reading symbol or interval.
        chartView.updateBars(data)
    }

    protected open fun updatePriceBar(componenet: ChartComponent?) {
        vm.componentSubject.onNextOptional(componenet)
    }

    /**
     * Each access builds a new list, and subclasses override it to change which indicators the
     * chart is initialized with.
     */
    open val indicatorTypes: List<IndicatorType>
        get() = listOf(
            IndicatorType.MA,
            IndicatorType.BOLLINGER,
            IndicatorType.RSI,
            IndicatorType.MACD,
            IndicatorType.SLOW_STOCHASTICS,
            IndicatorType.DMI,
            IndicatorType.ICHIMOKU,
            IndicatorType.VOLUME,
            IndicatorType.PSYCHOLOGICAL,
            IndicatorType.HV,
            IndicatorType.ENVELOPE,
            IndicatorType.MARGIN_BALANCE
        )

    open val zeroCountMessage: String
        get() = ResourceMessages.formatMessage(R.string.M0015)

    open val zeroCountMessageViewStyle
        get() = StyleRule {
            paddingTop = it.dpToPx(16)
        }
}

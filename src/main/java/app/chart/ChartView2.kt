/*
 * Sets up a chart view from a configuration and a list of allowed indicator types, loads bar data
 * into it, and shows sliders in response to touch. initialize stores the config, registers setting
 * sources on ChartSetting, builds the chart and styles the Main, Sub1 and Sub2 axes, so it must
 * run before updateChart, clearBars or any touch event reads config. updateChart replaces all bars
 * and reapplies indicator settings, while updateBars only appends. Touch and double-tap events
 * store the point in tapRunnable and post it to the view's message queue, where a hit test picks a
 * slider; touchUpRunnable later clears the shown flags.
 */
package app.chart

import android.content.Context
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import jp.co.matsui.stockapp.R
import jp.co.alravel.pharos.ChartDataModel
import jp.co.alravel.pharos.PharosChartView
import jp.co.alravel.pharos.models.ChartSetting
import jp.co.alravel.pharos.`object`.ChartOverlay
import jp.co.alravel.pharos.`object`.VerticalSlider
import jp.co.alravel.pharos.enums.IndicatorType as PharosIndicatorType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.ChartMappings
import jp.ne.alravel.varadero.extensions.ChartSettingProvider
import jp.ne.alravel.varadero.extensions.PharosTechnicalSettingSource
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartBarData
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.pharos.ChartSliderView
import jp.ne.alravel.varadero.pharos.VerticalChartSliderView
import jp.ne.alravel.varadero.pharos.ChartValueListener
import jp.ne.alravel.varadero.pharos.FixedRangeScale
import jp.ne.alravel.varadero.pharos.LastCloseRateLabel
import jp.ne.alravel.varadero.pharos.LastRateLabel
import jp.ne.alravel.varadero.pharos.LowerLimitScale
import jp.ne.alravel.varadero.pharos.ProjectChartDataModel
import jp.ne.alravel.varadero.pharos.UpperLimitScale
import jp.ne.alravel.varadero.pharos.ViewClickListener
import jp.ne.alravel.varadero.view.chart.PharosConfig
import jp.ne.alravel.varadero.view.chart.TimeAxisFormatter
import kotlin.collections.emptyList
import org.kodein.di.Kodein
import simplex.laguna.ui.util.DimensionUtils
import simplex.macaron.chart.ChartResources
import simplex.macaron.chart.axis.AbstractAxis
import simplex.macaron.chart.axis.AxisFormatter
import simplex.macaron.chart.axis.AxisOptions
import simplex.macaron.chart.axis.RangeAxis
import simplex.macaron.chart.data.CandleSeriesModel
import simplex.macaron.chart.hittest.HitTestUtil
import simplex.macaron.chart.block.OhlcPlot
import simplex.macaron.chart.util.TextUtility
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Handles the double-tap callbacks itself; only onDoubleTap acts, and all three return false, so
 * the event is not consumed here.
 */
open class ChartView2(context: Context) : PharosChartView(context), GestureDetector.OnDoubleTapListener {

    // データ更新時のイベント
    open var onLoadingChartSetting: ((setting: ChartSetting) -> Unit)? = null

    /**
     * Set only in initialize; because it is lateinit, reading it earlier (through onTouchEvent or
     * the slider flags) throws UninitializedPropertyAccessException.
     */
    private lateinit var config: PharosConfig

    /**
     * The types passed to initialize, kept so that updateChart reloads main and sub indicators
     * from the same list.
     */
    private var availableIndicatorTypes: List<IndicatorType> = emptyList()

    /****** Local Variables  */
    private var horizontalSliderDragListener: ChartValueListener? = null

    /**
     * True only when both the level and the vertical slider are enabled; double-tap hiding and
     * both slider click listeners return early otherwise.
     */
    private val isSliderEnabled: Boolean
        get() = config.enableLevelSlider && config.enableVerticalSlider

    private val isLevelSliderOn: Boolean
        get() = config.enableLevelSlider

    private val isVerticalSliderOn: Boolean
        get() = config.enableVerticalSlider

    /**
     * One runnable serves every tap: prepareTouch or prepareDoubleTap overwrites the stored point
     * and mode before posting, and run reads whatever is stored when it executes.
     */
    private val tapRunnable = object : Runnable {
        private var isTouch: Boolean = false
        private var lastX: Float = 0.toFloat()
        private var lastY: Float = 0.toFloat()
        // These flags are read and cleared by touchUpRunnable, which hides the rate text shown on
        // touch.
        var isHSliderShown = false
        var isVSliderShown = false


        // Returns the same runnable so the caller can post it directly, as onTouchEvent does.
        fun prepareTouch(e: MotionEvent): Runnable {
            this.isTouch = true
            this.lastX = e.x
            this.lastY = e.y
            return this
        }


        fun prepareDoubleTap(e: MotionEvent): Runnable {
            this.isTouch = false
            this.lastX = e.x
            this.lastY = e.y
            return this
        }

        override fun run() {
            // The hit test uses the coordinates captured at prepare time, not the current finger
            // position.
            val result = hitTest(lastX, lastY)
            if (isTouch) { // Touch
                val dataset = timeDataset
                // Without bars there is nothing to point a slider at, so the touch is ignored.
                if (dataset == null || dataset.count == 0) {
                    return
                }
                val plotBounds = getPlotBounds("Main")
                // Treats the bottom tenth of the view, left of the Main plot's right edge, as the
                // time axis; with a height of 1000 px, any y of 900 or more qualifies.
                val timeAxisArea = lastY >= height * 0.9 && lastX < plotBounds.right
                // The vertical slider takes priority: the level slider is tried only when the
                // touch is not on the domain axis or the time axis area.
                if (isVerticalSliderOn && (HitTestUtil.isDomainAxisRoot(result) || timeAxisArea)) {
                    setVSliderVisible(true, true)
                    setVSliderPosition(lastX, true)
                    this.isVSliderShown = true
                } else if (isLevelSliderOn && HitTestUtil.isRangeAxisPlotRoot(result)) {
                    setHSliderVisible(true)
                    setHSliderPosition(lastY)
                    (hSlider as ChartSliderView).setRateTextVisible(true)
                    this.isHSliderShown = true
                    // Queues a redraw so the moved slider and its rate text appear.
                    postInvalidate()
                }
            } else { // DoubleTap
                // A double tap hides sliders only when both slider kinds are enabled in config.
                if (!isSliderEnabled) {
                    return
                }
                // Both sliders are hidden only when the double tap hits the domain axis or a range
                // axis.
                if (HitTestUtil.isDomainAxisRoot(result) || HitTestUtil.isRangeAxisPlotRoot(result)) {
                    hideHorizontalSlider()
                }
            }
        }
    }

    /**
     * Posted on finger up or cancel. It only hides the horizontal slider's rate text and resets
     * the flags, leaving both sliders visible.
     */
    private val touchUpRunnable = object : Runnable {
        override fun run() {
            // If both flags are set, only the horizontal one is cleared on this pass; the vertical
            // flag is cleared on a later up event.
            if (tapRunnable.isHSliderShown) {
                (hSlider as ChartSliderView).setRateTextVisible(false)
                tapRunnable.isHSliderShown = false
            } else if (tapRunnable.isVSliderShown) {
                tapRunnable.isVSliderShown = false
            }
        }
    }

    /**
     * The slider factories add their views to the chart_view_root group, so this layout must
     * contain it.
     */
    override fun initView(context: Context) {
        this.inflateLayout(context, R.layout.project_chart_view)
    }


    /**
     * Below API 26 (Android 8.0) the base formatter is kept; from API 26 on, TimeAxisFormatter is
     * used.
     */
    override fun createDomainAxisTicks(): AxisFormatter {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return super.createDomainAxisTicks()
        } else {
            return TimeAxisFormatter()
        }
    }

    /**
     * Chooses a value-axis scale for each indicator: stochastics and RSI get limit scales built
     * from the resources and data model, the psychological line gets a fixed range, and all others
     * get the base axis.
     */
    override fun createIndicatorAxis(
        type: PharosIndicatorType?,
        resources: ChartResources?,
        dataModel: ChartDataModel?
    ): AxisOptions {
        // 指標に応じて表示する範囲の設定を行う
        when (type) {
            PharosIndicatorType.STOCHASTICS -> {
                // The !! asserts mean that a null resources or dataModel throws
                // NullPointerException for these two indicators.
                return LowerLimitScale(resources!!, dataModel!!)
            }
            PharosIndicatorType.RSI -> {
                return UpperLimitScale(resources!!, dataModel!!)
            }
            PharosIndicatorType.PSYCHOLOGICAL_LINE -> {
                return FixedRangeScale()
            }
            else -> {
                return super.createIndicatorAxis(type, resources, dataModel)
            }
        }
    }

    /**
     * Order matters here: the setting sources are registered on ChartSetting before
     * ChartSetting.get is read, and indicators are loaded into that setting before initChart
     * receives it.
     */
    open fun initialize(
        config: PharosConfig,
        types: List<IndicatorType>, kodein: Kodein
    ) {

        this.config = config
        availableIndicatorTypes = types

        // テクニカル指標設定
        ChartSetting.setChartSettingDao(ChartSettingProvider(config, types))

        // set technical model
        ChartSetting.setTechnicalSettingDao(PharosTechnicalSettingSource(kodein))

        // initialize pharos
        val setting = ChartSetting.get()
        // Loads main and sub indicators into the setting for the configured chart mode, limited to
        // the given types.
        ChartMappings.loadMainIndicator(setting, config.chartMode, types)
        ChartMappings.loadSubIndicator(setting, config.chartMode, types)
        val context = this.context
        initChart(ChartHelper.getChartName(context, config.chartMode), setting)

        // メインプロットのラベルを設定する
        val mainPlot = getPlot("Main") as OhlcPlot
        // The last-rate label becomes the domain label renderer and the last-close label the range
        // one; each reads its stroke width from the Main entry of chartResources.
        val lastRateLabel = LastRateLabel(context)
        lastRateLabel.loadStrokeWidth("Main", chartResources)
        mainPlot.setDomainLabelRenderer(lastRateLabel)
        mainPlot.setRangeLabelAlignment(TextUtility.HorizontalAlignment.LEFT)
        val lastCloseRateLabel = LastCloseRateLabel(context)
        lastCloseRateLabel.loadStrokeWidth("Main", chartResources)
        mainPlot.setRangeLabelRenderer(lastCloseRateLabel)
        mainPlot.setDomainLabelAlignment(TextUtility.HorizontalAlignment.LEFT)

        // Y 軸の幅と表示位置を設定する
        findYAxis("Main")?.let {
            // All three plots get the same width from a dimension resource and a left position; a
            // plot that is missing or is not an OhlcPlot is skipped.
            it.width = DimensionUtils.getDimensionPixels(context, R.dimen.chart_yaxis_width)
            it.setPosition(AbstractAxis.POSITION_LEFT)
        }
        findYAxis("Sub1")?.let {
            it.width = DimensionUtils.getDimensionPixels(context, R.dimen.chart_yaxis_width)
            it.setPosition(AbstractAxis.POSITION_LEFT)
        }
        findYAxis("Sub2")?.let {
            it.width = DimensionUtils.getDimensionPixels(context, R.dimen.chart_yaxis_width)
            it.setPosition(AbstractAxis.POSITION_LEFT)
        }

        // Starts with an empty candle model carrying the app-wide interval type, so a series
        // exists before real data arrives.
        clearBars()
    }

    /**
     * Returns null when the plot is missing, is not an OhlcPlot, or has a range axis that is not a
     * RangeAxis.
     */
    private fun findYAxis(plotName: String): RangeAxis? {
        var yAxis: RangeAxis? = null
        val plot = getPlot(plotName)
        val ohlcPlot = if (plot is OhlcPlot) plot else null
        if (ohlcPlot != null) {
            yAxis = ohlcPlot.rangeAxis as? RangeAxis
        }
        return yAxis
    }


    /**
     * Click listener factory for the horizontal slider; it is open so subclasses can replace it. A
     * click hides both sliders, but only when both slider kinds are enabled.
     */
    protected open fun createSliderListener(): ViewClickListener {
        return object : ViewClickListener {
            override fun onViewClick(sender: View) {
                if (!isSliderEnabled) {
                    return
                }
                hideHorizontalSlider()
            }
        }
    }

    /***  Listeners  */
    protected open fun createChartSliderListener(): ViewClickListener {
        // Same behaviour as createSliderListener; this one is attached by createVSlider.
        return object : ViewClickListener {
            override fun onViewClick(sender: View) {
                if (!isSliderEnabled) {
                    return
                }
                hideHorizontalSlider()
            }
        }
    }

    /*** ChartView  */

    fun clearBars() {
        // Setting an empty model clears the chart but keeps the interval type from
        // ApplicationProperty.
        val model = CandleSeriesModel()
        ChartMappings.setIntervalType(model, ApplicationProperty.chartIntervalType)
        setBars(model)
    }

    /**
     * Hides both the horizontal and the vertical slider.
     */
    fun hideHorizontalSlider() {
        setHSliderVisible(false)
        setVSliderVisible(false, false)
    }

    /**
     * Read-only access to the listener stored by setIHorzSliderDragListener.
     */
    val iHorzSliderDragListener: ChartValueListener?
        get() = horizontalSliderDragListener


    override fun createDataModel(): ChartDataModel {
        return ProjectChartDataModel()
    }

    /**
     * Creates a full-size horizontal slider and inserts it at index 0 of chart_view_root, so it is
     * drawn before, and therefore under, that group's other children.
     */
    override fun createHSlider(): ChartOverlay {
        val sliderView = ChartSliderView(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        sliderView.layoutParams = params
        findViewById<ViewGroup>(R.id.chart_view_root).addView(sliderView, 0)
        // Wires the slider's click to createSliderListener, so overriding that factory changes
        // what a click does.
        sliderView.iSliderListener = createSliderListener()
        return sliderView
    }

    override fun createVSlider(): VerticalSlider {
        val sliderView = VerticalChartSliderView(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        sliderView.layoutParams = params
        findViewById<ViewGroup>(R.id.chart_view_root).addView(sliderView, 0)
        sliderView.setIChartSliderListener(createChartSliderListener())
        return sliderView
    }


    /**
     * Reports only the vertical slider's visibility.
     */
    fun isSliderVisible(): Boolean = vSlider.isVisible


    /**
     * Stores the listener and also passes it to the horizontal slider; the cast expects hSlider to
     * be the ChartSliderView from createHSlider.
     */
    fun setIHorzSliderDragListener(dragListener: ChartValueListener?) {
        horizontalSliderDragListener = dragListener
        (hSlider as ChartSliderView).iDragListener = dragListener
    }


    // Last Rate 線を表示させる
    fun setLastRateLineVisble(visible: Boolean) {
        // The cast to OhlcPlot throws ClassCastException if the Main plot is of another type.
        val mainPlot = getPlot("Main")
        (mainPlot as OhlcPlot).setRangeValueLabelsVisible(visible)
    }

    /**
     * Does nothing when chartData.bars is null. Otherwise it sets the bars, updates digits and
     * interval on the shared ChartSetting, reloads indicators, lets onLoadingChartSetting adjust
     * the setting, then applies it.
     */
    open fun updateChart(symbol: Symbol, chartData: ChartData) {

        chartData.bars?.let {
            val candleModel = buildBarData(chartData.intervalType, it)

            // reset bars
            this.setBars(candleModel)

            // change interval type
            val setting = ChartSetting.get()
            // The number of decimal places shown follows the symbol's price precision.
            setting.displayDigit = symbol.priceFractionDigits()
            ChartMappings.setIntervalType(setting, chartData.intervalType)

            // reset main indicator
            ChartMappings.loadMainIndicator(setting, config.chartMode, availableIndicatorTypes)

            // reset sub indicator
            ChartMappings.loadSubIndicator(setting, config.chartMode, availableIndicatorTypes)

            // The callback may edit the setting before setChartSetting applies it.
            this.onLoadingChartSetting?.invoke(setting)

            // apply chart setting
            this.setChartSetting(setting)

            // reset latest bar in order
            if (isBarPresentationChanged) {
                // When the bar presentation has changed, the same model is appended again after
                // the setting is applied.
                this.appendBars(candleModel)
            }
        }
    }

    /**
     * 足データを追加する
     */
    fun updateBars(chartData: ChartData) {
        // Appends bars instead of replacing them; a null bars list is ignored.
        chartData.bars?.let {
            val candleModel = buildBarData(chartData.intervalType, it)
            this.appendBars(candleModel)
        }
    }

    /**
     * Converts raw bars into a candle model tagged with the interval type; tick bars get adjusted
     * timestamps, and other bars are converted as they are.
     */
    private fun buildBarData(type: IntervalType, list: List<ChartBarData>): CandleSeriesModel {
        val model = CandleSeriesModel()
        ChartMappings.setIntervalType(model, type)

        if (type === IntervalType.TICK) {

            // One calendar is reused for all bars; each iteration overwrites its time.
            val calendar = GregorianCalendar.getInstance()
            for ((index, bar) in list.withIndex()) {
                calendar.time = bar.date
                // Overwrites the millisecond field with 999 minus (index mod 1000): bar 0 gets
                // .999, bar 1 gets .998, bar 999 gets .000, and bar 1000 gets .999 again, so ticks
                // within the same second get different times.
                calendar.set(Calendar.MILLISECOND, 999 - index % 1000)
                val date = calendar.time
                model.add(ChartHelper.toCandleAtTime(date, bar))
            }
        } else {
            for (bar in list) {
                model.add(ChartHelper.toCandle(bar))
            }
        }
        return model
    }

    /*** Gestures  */

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Returning false leaves the single tap unconsumed.
        return false
    }

    /**
     * Stores the point in double-tap mode; the hit test runs later from the view's queue.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        this.tapRunnable.prepareDoubleTap(e)
        this.post(this.tapRunnable)
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Reads config, so initialize must have run first; when touch is disabled, this returns
        // false and skips both slider handling and the base class.
        if (!config.enableTouchEvent) {
            return false
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops the parent from intercepting the gesture (for example, to scroll) while
                // the finger is on the chart.
                parent.requestDisallowInterceptTouchEvent(true)
                // Each down and move event reposts tapRunnable with the newest point, so the
                // slider follows the finger.
                this.post(this.tapRunnable.prepareTouch(event!!))
            }
            // Lifting the finger or cancelling queues touchUpRunnable behind any tap runnable
            // already posted.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> this.post(this.touchUpRunnable)
        }
        // When touch is enabled, the event always goes on to the base class, so its own handling
        // still runs.
        return super.onTouchEvent(event)
    }
}

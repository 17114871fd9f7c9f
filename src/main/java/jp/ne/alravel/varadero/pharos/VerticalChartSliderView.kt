/*
 * Implements a vertical cursor over a chart. Touches on a touch area drag a cursor view sideways
 * across the chart's "Main" plot. Each move clamps the cursor to the plot bounds, moves the
 * chart's data window next to it, and looks up the candle under the cursor line, using projected
 * Ichimoku results past the data end. The candle is then reported to the slide listener. setChart
 * must run before any method that reads chartContext, and showSlider starts a one-second idle
 * timer that hides the data window unless a drag keeps resetting its count.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import jp.co.matsui.stockapp.R
import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.indicator2.IchimokuIndicator
import jp.co.alravel.pharos.models.CandleModel
import jp.co.alravel.pharos.`object`.ChartDataWindow
import jp.co.alravel.pharos.`object`.VerticalSlider
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.data.Candle

/**
 * Works both as the VerticalSlider handed to the chart owner and as the touch listener of its own
 * touch area; only the programmatic constructor is defined.
 */
class VerticalChartSliderView : FrameLayout, VerticalSlider, View.OnTouchListener {
    /**
     * Set only through setChart; since it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chartContext: ChartManager

    /**
     * The view that moves sideways; the cursor line sits at its left edge plus half its width.
     */
    private lateinit var dragTarget: ViewGroup

    private lateinit var touchArea: FrameLayout
    private lateinit var sliderPointer: TextView
    private lateinit var placeholder: LinearLayout

    /**
     * Non-null only while the idle timer runs; tickCount counts the timer's one-second ticks since
     * the last reset.
     */
    private var timer: Timer? = null
    private var tickCount = 0
    private lateinit var gestureDetector: GestureDetector
    private var slideListener: VerticalSlider.OnSlideListener? = null
    private var chartSliderListener: ViewClickListener? = null
    /**
     * The snapped bar value last selected; NaN means nothing was recorded, and restorePosition
     * then does nothing.
     */
    private var lastXValue: Double = Double.NaN


    constructor(context: Context): super(context) {
        init(context)
    }


    /**
     * Uses integer division before converting, so a width of 41 gives 20.0.
     */
    private val lineLocalPosition: Float
        get() = (dragTarget.width / 2).toFloat()

    /**
     * 今カーソルが指しているバーのX値を返します. <br></br>
     * まだ何も表示されていない時は{@link Double.NaN NaN}を返します.
     * @return 今スライダーが指しているバーのXVALUE値.
     */
    private val xValue: Double
        get() {
            // The checks run in order: an empty or missing dataset gives NaN, and so does snapping
            // being off.
            val chart = chartContext.chart
            val timeDataset = chart.timeDataset
            if (timeDataset == null || timeDataset.size() == 0) {
                return Double.NaN
            }
            val setting = chartContext.setting
            return if (setting.isSliderSnapValue) {
                // Rounds the domain value under the line to the nearest whole bar value, so 12.6
                // becomes 13.0.
                Math.round(chart.getDomainValue(linePosition, "Main")).toDouble()
            } else {
                Double.NaN
            }

        }

    /**
     * [.dragTarget]の位置をもとに,
     * その左端位置(in pixels)を計算し, 画面左右にクリッピングします.
     */
    private fun computeClampedLinePosition(): Int {
        val r = Rect()
        chartContext.chart.getGlobalVisibleRect(r)
        // The line position is the data window's left offset. A negative value becomes 0;
        // otherwise the window is pulled back if it would pass the plot's right edge. For example,
        // with a plot right edge of 1000, a window width of 300 and a line at 800, the right edge
        // would be 1100, so left becomes 700.
        var left = linePosition.toInt()
        // 0からプロット領域の右端までの範囲にクランプ
        if (left < 0) {
            left = 0
        } else {
            val dataWindowWidth = chartContext.dataWindow.width
            val mostRight = chartContext.chart.getPlotBounds("Main").right.toInt()
            val rightPosition = left + dataWindowWidth
            if (rightPosition > mostRight) {
                left = mostRight - dataWindowWidth
            }
        }
        return left
    }

    private fun init(context: Context) {
        inflateLayout(context, R.layout.chart_slider_v)
    }

    private fun inflateLayout(context: Context, resId: Int) {
        // Passing this as root attaches the inflated children directly to this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(resId, this)
        dragTarget = findViewById<ViewGroup>(R.id.drag_target)
        touchArea = findViewById<FrameLayout>(R.id.slider_touch_area)
        touchArea.setOnTouchListener(this)
        // Receives every touch event from onTouch. A double tap notifies the click listener, and
        // returning false leaves the event unconsumed by the detector.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (iChartSliderListener != null) {
                    iChartSliderListener!!.onViewClick(this@VerticalChartSliderView)
                }
                return false
            }
        })
        sliderPointer = findViewById<TextView>(R.id.slider_pointer)


        placeholder = findViewById<LinearLayout>(R.id.placeholder)

    }

    /**
     * Returns null when the dataset is empty, Ichimoku is not a main indicator, or x lies outside
     * [size - 1, size + 25).
     */
    private fun getIchimokuPoint(xPos: Float): Candle? {
        val indicatorTypeList = chartContext.setting.mainIndicatorTypeList

        val chart = chartContext.chart
        val size = chart.timeDataset.size()
        if (size == 0) {
            return null
        }
        val xVal = chartContext.chart.getDomainValue(xPos, "Main")
        if(indicatorTypeList.contains(IndicatorType.ICHIMOKU)){
            val ichimoku=chartContext.getIndicator(IndicatorType.ICHIMOKU)
            // データ末尾より先(最大25本)の位置は一目均衡表の結果から取得する
            if (xVal >= size - 1 && xVal < size + 25) {
                // Math.round gives a Long here. With size 100, x 110.2 gives index 10, and x 124.6
                // rounds to 25 and is capped to 24. x 99.4 gives -1, which the range check below
                // turns into null.
                var index:Int=Math.round(xVal - size).toInt()
                if (index >= 25) {
                    index = 24
                }
                // A cast failure would throw ClassCastException if the indicator registered for
                // ICHIMOKU is of another class.
                val ichimokuSeries = ichimoku as IchimokuIndicator

                val resultA: Array<CandleModel>? = ichimokuSeries.results

                val resultCandle= if(resultA != null && index >= 0 && index < resultA.size) resultA[index] else null

                return resultCandle
            }

        }

        return null
    }

    /**
     * dx is measured from dragTarget's left edge, and the target is centred on it. With left 100,
     * width 40 and dx 30, the new left is 100 + (30 - 20) = 110.
     */
    private fun moveSlider(dx: Float) {

        var candle: Candle?
        var left = (dragTarget.left + (dx - dragTarget.width / 2)).toInt()
        var right = left + dragTarget.width
        val bounds = chartContext.chart.getPlotBounds("Main")
        val edgeLeft = bounds.left.toInt()
        val edgeRight = bounds.right.toInt()
        val lineLocalPos = lineLocalPosition
        // Lets the line reach the plot's left edge at most. With plot left 50 and half-width 20,
        // any left below 30 becomes 30, putting the line at 50.
        val edgeLeftFixed = (edgeLeft - lineLocalPos).toInt()
        if (edgeLeftFixed > left) {
            left = edgeLeftFixed
        } else {
            // The line may reach at most one pixel inside the right edge. With a right edge of
            // 1000, half-width 20 and width 40, the limit is 1019 and left becomes 979, putting
            // the line at 999.
            val edgeRightFixed = (edgeRight + lineLocalPos - 1).toInt()
            if (edgeRightFixed < right) {
                left = edgeRightFixed - dragTarget.width
            }
        }
        // Lays the view out directly instead of through layout params; onLayout keeps this
        // position across later layout passes.
        dragTarget.layout(left, dragTarget.top, left + dragTarget.width,
                dragTarget.bottom)
        // Must follow the layout call, because updateDataWindow reads the new line position.
        updateDataWindow()

        lastXValue = xValue
        var ohlcData: Candle? = null
        val chart = chartContext.chart
        if (chart.timeDataset.size() > 0) {
            val xPos = linePosition
            val data = chartContext.chart.getDatasetItemAt(xPos)
            // Only a CandleModel becomes ohlcData. An Ichimoku projection is shown in the data
            // window, but the pointer text is cleared and the listener receives null.
            if(data is CandleModel){
                ohlcData=data
                chartContext.dataWindow.setOhlcData(ohlcData, xPos.toDouble())
            }
            else{
                candle=getIchimokuPoint(xPos)
                chartContext.dataWindow.setOhlcData(candle,xPos.toDouble())
            }
            updatePointerText(ohlcData)
        }
        // Runs even on an empty dataset, passing null.
        if (slideListener != null) {
            slideListener!!.onSlide(ohlcData)
        }
    }

    /**
     * Unlike moveSlider, this neither clamps to the plot bounds nor updates lastXValue.
     */
    private fun moveSliderIfValueChanged(dx: Float) {

        var candle: Candle?
        val beforeX = xValue
        var left = (dragTarget.left + (dx - dragTarget.width / 2)).toInt()
        dragTarget.layout(left, dragTarget.top, left + dragTarget.width,
                dragTarget.bottom)
        updateDataWindow()
        // With snapping off both values are NaN, and NaN never equals NaN, so the data is always
        // refreshed in that case.
        if (xValue == beforeX) {
            // 前と同じ位置に合う場合はデータを更新しない
            return
        }

        var ohlcData: Candle? = null
        val chart = chartContext.chart
        if (chart.timeDataset.size() > 0) {
            val xPos = linePosition
            val data = chartContext.chart.getDatasetItemAt(xPos)
            if(data is CandleModel){
                ohlcData=data
                chartContext.dataWindow.setOhlcData(ohlcData, xPos.toDouble())
            }
            else{
                candle=getIchimokuPoint(xPos)
                chartContext.dataWindow.setOhlcData(candle,xPos.toDouble())
            }

            updatePointerText(ohlcData)
        }
        if (slideListener != null) {
            slideListener!!.onSlide(ohlcData)
        }


    }

    /**
     * Sets the final visibility before the 400 ms linear fade starts, so the view ends in the
     * target state. A ChartDataWindow applies it through its own setDataWindowVisible.
     */
    private fun animateVisibility(targetAlpha: Boolean, v: View) {
        if (v.visibility == View.VISIBLE && targetAlpha) {
            // 途中でalphaアニメーションすることになった場合など,
            // すでに可視状態でかつ表示したい場合は処理しなくていい
            return
        } else if (v.visibility != View.VISIBLE && !targetAlpha) {
            // すでに隠れていてかつ隠したい場合も処理しなくていい
            return
        }
        val from: Float
        val to: Float
        if (targetAlpha) {
            from = 0f
            to = 1f
        } else {
            from = 1f
            to = 0f
        }
        val anime = AlphaAnimation(from, to)
        anime.interpolator = LinearInterpolator()
        anime.duration = 400
        if (v is ChartDataWindow) {
            v.setDataWindowVisible(targetAlpha)
        } else {
            v.visibility = if (targetAlpha) View.VISIBLE else View.INVISIBLE
        }
        v.startAnimation(anime)
    }

    /**
     * Synchronized, so a second concurrent call sees the timer already created and returns.
     */
    @Synchronized
    private fun startTimer() {
        if (timer != null) {
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                // 一定時間操作がなければデータウィンドウを隠す
                // The count is read and raised on the main thread, where a drag resets it and
                // views may be changed. hideSlider also stops this timer.
                Handler(Looper.getMainLooper()).post {
                    // Ticks come at 0 s, 1 s and so on. Starting from 0, the count reaches 4 after
                    // four ticks, so the fifth tick, about four seconds after the last reset,
                    // hides the window.
                    if (tickCount > 3) {
                        hideSlider()
                    }
                    tickCount++
                }
            }
        }
        // Runs on a daemon thread, so the timer alone does not keep the process alive.
        timer = Timer(true)
        timer!!.schedule(task, 0, 1000)
    }

    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Intraday intervals show hours and minutes, while day, week and month show month and day. Any
     * other interval throws IllegalArgumentException, and the !! throws if formatDate returns
     * null.
     */
    private fun updatePointerText(candle: Candle?) {
        var text: String
        if (candle != null) {
            val date = candle.date
            val barType = chartContext.setting.barType

            text = when (barType) {
                AbstractTimeDataset.Interval.TICK, AbstractTimeDataset.Interval.MINUTE, AbstractTimeDataset.Interval.FIVE_MINUTES, AbstractTimeDataset.Interval.FIFTEEN_MINUTES, AbstractTimeDataset.Interval.THIRTY_MINUTES, AbstractTimeDataset.Interval.HOUR, AbstractTimeDataset.Interval.FOUR_HOUR, AbstractTimeDataset.Interval.EIGHT_HOUR -> DateFormats.formatDate(date, DateFormatType.HHMM, context)!!
                AbstractTimeDataset.Interval.DAY, AbstractTimeDataset.Interval.WEEK, AbstractTimeDataset.Interval.MONTH -> DateFormats.formatDate(date, DateFormatType.MMDD, context)!!
                else -> throw IllegalArgumentException()
            }
        } else {
            text = ""
        }
        sliderPointer.text = text
        // Re-measures the placeholder so its size follows the new text length.
        placeholder.requestLayout()
    }

    /**
     * Hiding also hides the data window; showing leaves the data window as it is.
     */
    override fun setSliderVisible(visible: Boolean) {
        if (visible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
            setDataWindowVisible(false)
        }
    }

    override fun setChart(chartViewContext: ChartManager) {
        this.chartContext = chartViewContext
    }

    override fun setDataWindowVisible(visible: Boolean) {
        chartContext.dataWindow.setDataWindowVisible(visible)
    }

    /**
     * Resets the count, stops the timer, then fades the data window out.
     */
    override fun hideSlider() {
        tickCount = 0
        stopTimer()
        animateVisibility(false, chartContext.dataWindow)
    }

    /**
     * Repeats moveSlider's lookup without moving the view, and also without its empty-dataset
     * guard.
     */
    override fun commitSelection() {

        var candle: Candle?
        var ohlcData: Candle? = null
        val xPos = linePosition
        val data = chartContext.chart.getDatasetItemAt(xPos)
        if(data is CandleModel){
            ohlcData=data
            chartContext.dataWindow.setOhlcData(ohlcData, xPos.toDouble())
        }
        else{
            candle=getIchimokuPoint(xPos)
            chartContext.dataWindow.setOhlcData(candle,xPos.toDouble())
        }
        updatePointerText(ohlcData)
        lastXValue = xValue
        if (slideListener != null) {
            slideListener!!.onSlide(ohlcData)
        }

    }

    /**
     * Only refreshes the data window; its visibility is not changed here.
     */
    override fun hideDataWindow() {
        chartContext.dataWindow.refresh()
    }

    /**
     * x is in this view's coordinates. moveSlider adds diff and subtracts the half-width, so with
     * x 300 and width 40, left becomes 280 and the line sits at 300.
     */
    override fun moveTo(x: Float, smoothScroll: Boolean) {
        if (visibility == View.VISIBLE && smoothScroll) {
            showSlider()
        }
        val diff = x - dragTarget.left
        moveSlider(diff)
    }

    val iChartSliderListener: ViewClickListener?
        get() = chartSliderListener

    override fun getLinePosition(): Float =
        dragTarget.left + lineLocalPosition

    val onSlideListener: VerticalSlider.OnSlideListener?
        get() = slideListener

    override fun updateDataWindow() {
        val left = computeClampedLinePosition()
        chartContext.dataWindow.setLeftOffset(left)
    }

    /**
     * Converts the stored bar value back to a screen x and re-centres the cursor there, refreshing
     * data only if the snapped value changes.
     */
    override fun restorePosition() {
        if (java.lang.Double.isNaN(lastXValue)) {
            return
        }
        val x = chartContext.chart.domainToScreenX(lastXValue,"Main")
        if (!java.lang.Float.isNaN(x)) {
            val diff = x - dragTarget.left
            moveSliderIfValueChanged(diff)
        }
    }

    override fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * The data window fades in only when the setting allows it, but the idle timer starts either
     * way.
     */
    override fun showSlider() {
        tickCount = 0
        if (chartContext.setting.isShowDataWindow) {
            animateVisibility(true, chartContext.dataWindow)
        }
        startTimer()
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = dragTarget.left
        val top = dragTarget.top
        val right = dragTarget.right
        val bottom = dragTarget.bottom
        // Super.onLayout would put dragTarget back at its inflated position, so its bounds are
        // read first and restored afterwards, keeping the dragged horizontal position while taking
        // the new full height 0..(b - t). All-zero bounds mean it has never been laid out, so the
        // default layout is kept.
        super.onLayout(changed, l, t, r, b)
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            dragTarget.layout(left, 0, right, b - t)
        }
    }

    /**
     * Returning true for the touch area consumes every event, so the gesture detector sees whole
     * gestures. Blocking parent interception between down and up keeps parents from taking over
     * the drag, and each move resets the idle count.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v === touchArea) {
            val x = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    requestDisallowInterceptTouchEvent(true)
                    showSlider()
                    moveSlider(x)
                }

                MotionEvent.ACTION_MOVE -> {
                    moveSlider(x)
                    tickCount = 0
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requestDisallowInterceptTouchEvent(false)
            }
            gestureDetector.onTouchEvent(event)
            return true
        }
        return false
    }

    fun setIChartSliderListener(listener: ViewClickListener?) {
        this.chartSliderListener = listener
    }

    /**
     * This setter and setOnVerticalSliderSlideListener write the same field, so the later call
     * wins.
     */
    fun setOnSlideListener(listener: VerticalSlider.OnSlideListener?) {
        slideListener = listener
    }



    override fun setOnVerticalSliderSlideListener(listener: VerticalSlider.OnSlideListener?) {
        slideListener = listener
    }

 }

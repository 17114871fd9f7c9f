/*
 * Draggable horizontal slider laid over a chart: a drag target holding the line, a rate label and
 * a pointer label, moved by touches on a separate touch area. The ChartManager given through
 * setChartContext maps between screen Y and chart values: getRate reads the value under the line,
 * and setRate and clear place the line for a value. A drag runs onTouch, then moveDragTarget,
 * which shifts and clamps the target inside the plot, updates the texts and redraws the chart, and
 * then notifies the drag listener; a double tap notifies the click listener. setChartContext must
 * be called before any method that reads the rate or position, because mChartContext is lateinit.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.matsui.stockapp.R
import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.ChartFormatter
import jp.co.alravel.pharos.`object`.ChartOverlay

class ChartSliderView : RelativeLayout, ChartOverlay, View.OnTouchListener {

    // ドラッグターゲットと表示部品
    private lateinit var mDragTarget: ViewGroup
    /**
     * Shown only while a drag is in progress: it is made visible on press and hidden on release or
     * cancel. mSliderPointer always shows the rate.
     */
    private lateinit var mRateText: TextView
    private lateinit var mSliderPointer: TextView
    private lateinit var mTouchArea: FrameLayout

    // 実際のチャートに対する処理を行う
    private lateinit var mChartContext: ChartManager

    // コールバックリスナ
    private var sliderListener: ViewClickListener? = null
    /**
     * Receives the current rate on press, on each move and on release.
     */
    private var dragListener: ChartValueListener? = null

    // その他
    private lateinit var touchAreaGestureDetector: GestureDetector
    /**
     * Raw screen Y of the last handled touch, which moveDragTarget uses as the origin of the next
     * delta. After a clamp it holds the plot edge rather than the finger position.
     */
    private var lastTouchY: Float = 0f

    constructor(context: Context) : super(context) {
        initView(context)
    }

    /**
     * スライダーの初期処理。
     */
    private fun initView(context: Context) {
        inflateLayout(context, R.layout.chart_slider_h)
    }

    /**
     * スライダーのレイアウト作成。
     */
    private fun inflateLayout(context: Context, resource: Int) {

        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below only work after this line.
        LayoutInflater.from(context).inflate(resource, this)

        mDragTarget = findViewById<ViewGroup>(R.id.drag_target)
        mTouchArea = findViewById(R.id.slider_touch_area)
        mTouchArea.setOnTouchListener(this)
        // The detector is used only for double taps; onTouch feeds it every event from the touch
        // area.
        touchAreaGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                sliderListener?.onViewClick(this@ChartSliderView)
                return false
            }
        })

        mRateText = findViewById(R.id.slider_rate)
        mSliderPointer = findViewById(R.id.slider_pointer)
        // The rate text starts hidden and appears only while dragging.
        mRateText.visibility = INVISIBLE
    }

    /**
     * レートの表示形式でフォーマットして返す。
     */
    private fun formatRate(rate: Double): String {
        val digit = mChartContext.setting.displayDigit
        return ChartFormatter.formatDecimal(rate, digit).replace(",", "")
    }

    /**
     * ドラッグオブジェクト上の水平線の位置を返す。
     */
    private val  lineLocalPosition: Float
        get() = Math.round((mDragTarget.height / 2).toFloat()).toFloat()


    /**
     * 水平線の位置取得。
     */
    override fun getLinePosition(): Float {
        // The line sits half the target's height below its top, with the half taken by integer
        // division: a top of 100 and a height of 41 give 100 + 20 = 120.
        return mDragTarget.top + lineLocalPosition
    }

    /**
     * 水平線の位置をセットする（位置合わせをする）。
     */
    override fun setLinePosition(position: Float) {
        val left = mDragTarget.left
        // For example, a position of 300 and a height of 41 give top = 280 and bottom = 321, so
        // the line lands on 300.
        val top = (position - lineLocalPosition).toInt()
        val right = mDragTarget.right
        val bottom = top + mDragTarget.height

        mDragTarget.layout(left, top, right, bottom)

        // Re-reads the rate from the new position so both labels match it.
        refresh()
    }

    /**
     * 水平線の位置から、値を取得する。
     */
    override fun getRate(): Double {
        val chart = mChartContext.chart
        val dataset = chart.timeDataset
        if (dataset == null || dataset.count == 0) {
            // Returns NaN when there is no data; refresh and updateRateText then leave the texts
            // unchanged.
            return Double.NaN
        }

        // The "Main" value under the line is passed through formatRate and parsed back, so the
        // returned rate only carries what the display string shows.
        val rateText = formatRate(chart.getRangeValue(getLinePosition(), "Main").toDouble())
        return rateText.toDouble()
    }

    /**
     * 値から、スライダーの位置に変換する。
     */
    private fun rateToPosition(rate: Double): Float? {
        val chart = mChartContext.chart
        val dataset = chart.timeDataset
        if (dataset == null || dataset.count == 0)
            return null

        // Returns null when there is no data, and setRate then changes nothing.
        return chart.rangeToScreenY(rate, "Main")
    }

    /**
     * 値を画面に更新する
     */
    override fun refresh() {
        // 値の更新
        val value = getRate()
        if (value.isNaN()) {
            return
        }

        val valueStr = formatRate(value)

        mRateText.text = valueStr

        // Unlike updateRateText, this writes the rate label even while it is hidden.
        mSliderPointer.text =valueStr
    }

    /**
     * スライダー位置を設定する。
     */
    override fun setRate(rate: Double) {

        val pos = rateToPosition(rate)
        if (pos != null) {
            // Uses the same placement rule as setLinePosition, but writes the formatted requested
            // rate instead of reading it back from the position.
            val top = (pos - lineLocalPosition).toInt()
            val left = mDragTarget.left
            val right = mDragTarget.right
            val bottom = top + mDragTarget.height
            mDragTarget.layout(left, top, right, bottom)

            val rateStr = formatRate(rate)

            mRateText.text = rateStr
            mSliderPointer.text = rateStr
        }
    }

    /**
     * 表示位置の調整を行う。
     */
    private fun moveDragTarget(position: Float): Float {

        var relocation = position
        val left = mDragTarget.left
        val right = mDragTarget.right
        // Moves the target by the finger's delta: with lastTouchY 500, position 520 and top 100,
        // the new top is 120.
        var top = (mDragTarget.top + (relocation - lastTouchY)).toInt()
        var bottom = top + mDragTarget.height

        val plotBound = mChartContext.chart.getPlotBounds("Main")
        val minY = plotBound.top.toInt()
        val maxY = plotBound.bottom.toInt()

        val base = Rect()
        mChartContext.chart.getGlobalVisibleRect(base)

        // The clamp keeps the line inside the plot: with minY 10 and lineLocalPosition 20, any top
        // below -10 is set to -10, which puts the line at 10.
        if (minY - lineLocalPosition > top) {
            top = minY - lineLocalPosition.toInt()
            bottom = top + mDragTarget.height
            // Returns the plot edge offset by the chart's global visible top, so the next delta is
            // measured from the edge and not from a finger that has gone past it.
            relocation = (base.top + minY).toFloat()
        } else if (maxY + lineLocalPosition < bottom) {
            bottom = maxY + lineLocalPosition.toInt()
            top = bottom - mDragTarget.height
            relocation = (base.top + maxY).toFloat()
        }
        mDragTarget.layout(left, top, right, bottom)

        // The chart is redrawn after the target moves so the chart drawing follows the slider.
        updateRateText()

        // チャート部分を再描画する
        mChartContext.chart.invalidate()

        return relocation
    }

    /**
     * スライダーの位置に応じたレートをテキストに更新する。
     */
    private fun updateRateText() {

        val rate = getRate()
        if (rate.isNaN()) {
            return
        }
        val rateStr = formatRate(rate)
        // The hidden rate label is left stale here; the pointer label is always updated.
        if (mRateText.visibility == View.VISIBLE)
            mRateText.text = rateStr

        mSliderPointer.text = rateStr
    }

    /**
     * スライダーの表示・非表示設定をする。
     */
    override fun setVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the view's layout space.
        visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    /**
     * 現在の表示状態を返す。
     */
    override fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * テキストの表示・非表示設定をする。
     */
    fun setRateTextVisible(visible: Boolean) {
        mRateText.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    /**
     * ドラッグターゲットの位置を維持してレイアウトする。
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 現在の位置を保持
        val l = mDragTarget.left
        // The child bounds are saved because super.onLayout places children from their layout
        // params, which would undo a drag.
        val t = mDragTarget.top
        val r = mDragTarget.right
        val b = mDragTarget.bottom

        super.onLayout(changed, left, top, right, bottom)
        // All-zero bounds mean the target has not been laid out yet, so the layout from super is
        // kept.
        if (l != 0 || t != 0 || r != 0 || b != 0)
        // サイズが0のときはレイアウトを行わない
            mDragTarget.layout(l, t, r, b)
    }

    /**
     * タッチ領域のドラッグでスライダーを移動する。
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view === mTouchArea) {
            // Holds the raw Y coordinate despite its name.
            val x = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = x
                    mRateText.visibility = View.VISIBLE
                    // lastTouchY was just set to x, so the delta is zero and the call only clamps
                    // the target and refreshes the text.
                    lastTouchY = moveDragTarget(x)

                    dragListener?.onLowerBound(this, getRate())
                }

                // Moves and reports only when the Y has changed since the last handled event.
                MotionEvent.ACTION_MOVE -> if (lastTouchY != x) {
                    lastTouchY = moveDragTarget(x)

                    dragListener?.onCenterLine(this, getRate())
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastTouchY = moveDragTarget(x)
                    mRateText.visibility = View.INVISIBLE

                    dragListener?.onUpperBound(this, getRate())
                }

                else -> {
                }
            }

            // Every event goes to the gesture detector, so a double tap fires onViewClick as well
            // as the drag handling above.
            touchAreaGestureDetector.onTouchEvent(event)
            // Consumes all events from the touch area so the gesture continues to arrive here;
            // events for other views return false.
            return true
        }

        return false
    }

    /**
     * チャートスライダーコンテクスト設定。
     */
    override fun setChartContext(chartContext: ChartManager) {
        this.mChartContext = chartContext
    }

    /**
     * 表示中のレートからスライダー位置を再設定する。
     */
    override fun clear() {
        // 表示中のレートを取得
        val currentValue = mRateText.text.toString().replace(",", "")
        // An empty label, for example before any rate has been shown, leaves the slider where it
        // is; otherwise the line is moved back to the displayed value.
        if (!TextUtils.isEmpty(currentValue))
            setRate(currentValue.toDouble())
    }

    /**
     * スライダーリスナーの設定。
     */
    var iSliderListener: ViewClickListener?
        get() = this.sliderListener
        set(listener) {
            this.sliderListener = listener
        }

    var iDragListener: ChartValueListener?
        get() = this.dragListener
        set(listener) {
            this.dragListener = listener
        }
}

/*
 * Draws a line chart of closing prices with fixed styling and with touch, zoom and legend turned
 * off. setChartData stores a ChartData and rebuilds everything through updateChart. updatePrice
 * stores a StockPrice and redraws a dashed line at the last price. Because the line and fill
 * colours depend on the sign of the change, updatePrice also re-runs updateChart when that sign
 * flips. gridUnits and gridRenderer.entries hold the same list, so x-axis labels and grid drawing
 * always match; clearData resets both stored models.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.requestCountForChartBoard
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.StockPrice
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.util.DimensionUtils

class ChartBoardView(context: Context) : LineChart(context) {
    private var chartData: ChartData? = null
    private var stockPrice: StockPrice? = null
    /**
     * Used as both the dash length and the gap of the last-price limit line.
     */
    private val labelOffset = DimensionUtils.dpToPx(context, 2).toFloat()

    private val gridRenderer: HighlightXAxisRenderer
    /**
     * Ordered like the plotted entries, so an x value is also an index into this list.
     */
    private var gridUnits: List<ChartBarEntry> = listOf()

    init {
        init()
        // X 軸のレンダラーを差し替える
        gridRenderer = HighlightXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        // The chart keeps drawing its x axis through this renderer, which receives the grid
        // entries in updateChart.
        mXAxisRenderer = gridRenderer

        // グリッド表示の変更
        gridRenderer.fillPaint.color = context.getColorFromTheme(R.attr.lg_color_chart_board_grid_background)

        with(description) {
            setEnabled(false)
        }
        setNoDataText("")
        isDragEnabled = false
        setScaleEnabled(false)
        setPinchZoom(false)
        with(legend) {
            setEnabled(false)
        }
        // Fixed offsets mean the chart does not work out its margins from label sizes, so they
        // stay the same whatever prices are shown.
        setViewPortOffsets(0f, DimensionUtils.dpToPx(context, 7).toFloat(), DimensionUtils.dpToPx(context, 51).toFloat(), DimensionUtils.dpToPx(context, 31).toFloat())

        with(xAxis) {
            setEnabled(true)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setDrawGridLines(true)
            setValueFormatter(object : ValueFormatter() {
                // The x value is truncated to an index, so 3.0 shows gridUnits[3].label; an index
                // past the list or a null label gives an empty label.
                override fun getFormattedValue(f: Float) = gridUnits.getOrNull(f.toInt())?.label ?: ""
            })
            setTextColor(context.getColorFromTheme(R.attr.lg_color_text))
            setAxisLineColor(context.getColorFromTheme(R.attr.lg_color_border))
            setAxisLineWidth(1f)
        }

        with(axisLeft) {
            setEnabled(false)
        }

        with(axisRight) {
            setEnabled(true)
            setLabelCount(3)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setTextColor(context.getColorFromTheme(R.attr.lg_color_text))
        }
    }

    private fun updateChart() {
        chartData?.let { chartData ->
            val intervalType = chartData.intervalType
            // With null bars the list is empty, maxOrNull and minOrNull return null, and the right
            // axis keeps its previous limits.
            val bars = chartData.bars ?: listOf()
            val prices = bars.map { it.close.toFloat() }

            // 右軸の最大最小値の設定
            prices.maxOrNull()?.let { axisRight.mAxisMaximum = it }
            prices.minOrNull()?.let { axisRight.mAxisMinimum = it }
            // With no price yet, or a symbol without digits, labels use 0 fraction digits.
            val digits = stockPrice?.symbol?.priceFractionDigits() ?: 0
            axisRight.setValueFormatter(ChartBoardAxisFormatter(digits))

            // Example: 40 bars with a request count of 60 give a minimum of -20, which leaves
            // empty space on the left. With 80 bars the minimum is 20, so indices 0 to 19 fall
            // left of the axis. markGridUnit's skipCount is this same value plus 2.
            xAxis.setAxisMinimum((bars.size - intervalType.requestCountForChartBoard).toFloat())

            // markGridUnit documents its receiver as ascending by date, and the x indices below
            // follow the same order.
            val reversedBars = bars.reversed()

            // ChartBarEntry に変換してグリッド情報を計算
            reversedBars.map { ChartBarEntry(it) }.also {
                // グリッド情報を計算
                it.markGridUnit(intervalType)
                // 表示用ラベルを計算
                it.forEach { data -> data.updateLabel(context, intervalType) }
                // Grid marks must be computed before labels, and both before the list is shared
                // with the renderer and the formatter.
                gridRenderer.entries = it
                gridUnits = it
            }

            // x is the index in reversedBars, the same index the axis formatter looks up in
            // gridUnits.
            val indicators = reversedBars.mapIndexed { index, data ->
                Entry(index.toFloat(), data.close.toFloat())
            }

            val lineDataSet = LineDataSet(indicators, "line").apply {
                setDrawCircles(false)
                disableDashedLine()
                setDrawCircleHole(false)
                setDrawValues(false)
                setDrawVerticalHighlightIndicator(false)
                setDrawHorizontalHighlightIndicator(false)
                mode = LineDataSet.Mode.CUBIC_BEZIER

                // グラフの線に対する設定
                lineWidth = 1f
                // Chosen from the sign of the change at this moment, which is why a sign flip in
                // updatePrice rebuilds the data set.
                color = getCurrentPriceColor()

                // グラフの線の下に表示する領域に対する設定
                setDrawFilled(true)
                // The fill itself is fully opaque, while the gradient drawable below uses alpha
                // 100 out of 255.
                fillAlpha = 255
                val orientation = GradientDrawable.Orientation.TOP_BOTTOM
                fillDrawable = GradientDrawable(orientation, getCurrentPriceGradientColor()).also {
                    it.alpha = 100
                }
            }
            data = LineData(lineDataSet)
            notifyDataSetChanged()
            requestLayout()
        }
    }

    @ColorInt
    private fun getCurrentPriceColor(): Int {
        // A missing price or change counts as 0 and uses the zero colours.
        val sign = stockPrice?.change?.signum() ?: 0
        val id = when {
            sign == -1 -> R.attr.lg_color_chart_board_minus_line
            sign == 1 -> R.attr.lg_color_chart_board_plus_line
            else -> R.attr.lg_color_chart_board_zero_line
        }
        return context.getColorFromTheme(id)
    }

    @ColorInt
    private fun getCurrentPriceGradientColor(): IntArray {
        val sign = stockPrice?.change?.signum() ?: 0
        return when {
            sign == -1 -> intArrayOf(context.getColorFromTheme(R.attr.lg_color_chart_board_minus_gradient_from),
                                     context.getColorFromTheme(R.attr.lg_color_chart_board_minus_gradient_to))
            sign == 1 -> intArrayOf(context.getColorFromTheme(R.attr.lg_color_chart_board_plus_gradient_from),
                                    context.getColorFromTheme(R.attr.lg_color_chart_board_plus_gradient_to))
            else -> intArrayOf(context.getColorFromTheme(R.attr.lg_color_chart_board_zero_gradient_from),
                               context.getColorFromTheme(R.attr.lg_color_chart_board_zero_gradient_to))
        }
    }

    /**
     * グラフデータを削除し、初期状態とする
     */
    fun clearData() {
        chartData = null
        stockPrice = null
        // Because stockPrice is null again, the next updatePrice treats any non-null last price as
        // changed.
        clear()
    }

    /**
     * [ChartData] をセットする
     */
    fun setChartData(chartData: ChartData) {
        this.chartData = chartData
        // If no price has arrived yet, the line uses the zero colours until updatePrice sees a
        // sign change.
        updateChart()
    }

    fun updatePrice(price: StockPrice) {
        // On the first call stockPrice is null, so any non-null last counts as a change.
        val priceChanged = price.last != stockPrice?.last
        // Example: a change from +5 to +3 keeps sign 1, so there is no rebuild; a change from +5
        // to -1 rebuilds the chart.
        val changeChanged = price.change?.signum() != stockPrice?.change?.signum()
        // Stored before drawing, so getCurrentPriceColor reads the new sign.
        stockPrice = price
        if (priceChanged) {
            with(mAxisRight) {
                // At most one limit line is kept; the old one is removed even when the new last
                // price is null.
                removeAllLimitLines()
                price.last?.let { last ->
                    val line = LimitLine(last.toFloat()).apply {
                        lineWidth = 2f
                        lineColor = getCurrentPriceColor()
                        enableDashedLine(labelOffset, labelOffset, 0f)
                    }
                    addLimitLine(line)
                }
            }
            invalidate()
        }
        // 騰落の符号が変わった場合は線の色が変わるためグラフを更新する
        if (changeChanged) {
            // updateChart does nothing while chartData is null.
            updateChart()
        }
    }
}

/*
 * Draws a closing-price line chart with an icon for each disclosure report placed on its matching
 * bar. updateChartData stores the chart data, stock and reports, then rebuilds everything through
 * updateChartDataInternal. Nothing is shown until that call. Bars are reversed, and each becomes
 * an Entry at its index and a ChartBarEntry label. The same label list is shared by the x-axis
 * formatter and the HighlightXAxisRenderer. Reports are matched to bars by calendar day and passed
 * inside a ReportLineDataSet to TimelyDisclosureLineChartRenderer, which paints their icons.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.withAlpha
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.getAppThemeColor
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.util.DimensionUtils

class TimelyDisclosureLineChart(context: Context) : LineChart(context) {

    private var chartData: ChartData? = null
    private var stock: Stock? = null
    private var reports: List<News> = emptyList()
    /**
     * Indexed like the chart entries. The x-axis formatter reads this list, so it is replaced in
     * the same pass as the data set.
     */
    private var labels: List<ChartBarEntry> = listOf()
    private val xAxisRenderer: HighlightXAxisRenderer

    init {
        init()
        // Swapped in so drawExtras can paint the report icons on top of the line.
        mRenderer = TimelyDisclosureLineChartRenderer(
            this,
            mAnimator,
            mViewPortHandler,
            context
        )

        // Kept in a field so its entries can be set on every data update; mXAxisRenderer is the
        // renderer the chart actually uses.
        xAxisRenderer = HighlightXAxisRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )
        mXAxisRenderer = xAxisRenderer
        xAxisRenderer.fillPaint.color =
            getColorFromTheme(context, R.attr.lg_color_chart_board_grid_background)

        // Configure the chart behaviour
        description.setEnabled(false)
        setNoDataText("")
        isDragEnabled = false
        setScaleEnabled(false)
        setPinchZoom(false)
        legend.setEnabled(false)
        // No offset on the left, 51dp on the right where the only enabled y axis sits, and 16dp at
        // the top and bottom.
        setViewPortOffsets(
            0f,
            DimensionUtils.dpToPx(context, 16).toFloat(),
            DimensionUtils.dpToPx(context, 51).toFloat(),
            DimensionUtils.dpToPx(context, 16).toFloat()
        )

        xAxis.apply {
            setEnabled(true)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setDrawGridLines(true)
            setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // An x value is an entry index. It is truncated to an Int; an index outside
                    // the list, or an entry whose label is still null, gives an empty string.
                    return labels.getOrNull(value.toInt())?.label.orEmpty()
                }
            })
            setTextColor(
                getColorFromTheme(
                    context,
                    R.attr.lg_color_text
                )
            )
            setAxisLineColor(getColorFromTheme(context, R.attr.lg_color_border))
            setAxisLineWidth(1f)
        }

        axisLeft.setEnabled(false)

        axisRight.apply {
            setEnabled(true)
            setLabelCount(3)
            setDrawGridLines(true)
            setDrawAxisLine(false)
            setGridColor(
                getColorFromTheme(
                    context,
                    R.attr.lg_color_border_light
                )
            )
            setTextColor(
                getColorFromTheme(
                    context,
                    R.attr.lg_color_text
                )
            )
        }
    }

    private fun updateChartDataInternal() {
        val ch = chartData ?: return

        val ctx = context
        val intervalType = ch.intervalType
        val source = ch.bars.orEmpty()

        // Writes the bounds straight from the closing prices so the line spans the full height.
        // With no bars, max() and min() return null and the previous bounds stay.
        source.map { it.close.toFloat() }.max()?.let { axisRight.mAxisMaximum = it }
        source.map { it.close.toFloat() }.min()?.let { axisRight.mAxisMinimum = it }

        // Uses the stock's fraction digits for the price labels, or 0 when no stock is set.
        axisRight.setValueFormatter(ChartBoardAxisFormatter(stock?.priceFractionDigits() ?: 0))

        // 130 must match the count passed to markGridUnit below. For example, 200 bars give 70,
        // and fewer than 130 bars give a negative value.
        xAxis.setAxisMinimum((source.size - 130).toFloat())
        // Chart index 0 is the last element of bars, and every list built below uses this reversed
        // order. For example, with 200 bars the visible indices 70..199 map to bars[129]..bars[0].
        val labelledBars = source.reversed()

        // Labels are built in display-by-month mode. markGridUnit runs before updateLabel, with
        // the same 130 as the axis minimum.
        val builtLabels = labelledBars.map { ChartBarEntry(it, true) }
            .also { entries ->
                entries.markGridUnit(
                    intervalType,
                    130
                )
            }
            .onEach { it.updateLabel(ctx, intervalType) }

        // x is the position in the reversed list, and y is the closing price.
        val defaultEntries = labelledBars
            .mapIndexed { index, bar ->
                Entry(
                    index.toFloat(),
                    bar.close.toFloat()
                )
            }

        // The renderer and the formatter get the same list instance.
        xAxisRenderer.entries = builtLabels
        labels = builtLabels

        // Maps a day key to its bar index. Bars whose date cannot be formatted are skipped, and if
        // two bars fall on the same day, the later index wins.
        val reportMap = labelledBars.mapIndexedNotNull { idx, bar ->
            DateFormats.format(bar.date, "yyyyMMdd")?.let { it to idx }
        }.toMap()

        // Reports dated on a day with no bar are dropped. Sorting by index, then by category
        // order, keeps all reports for one bar adjacent, which the renderer's stacking relies on.
        val reportsWithPosition = reports.mapNotNull {
            val pos = reportMap[DateFormats.format(it.datetime, "yyyyMMdd")] ?: return@mapNotNull null
            pos to it
        }.sortedWith(compareBy({ it.first }, { it.second.tdCategorySortOrder() }))

        // デフォルトデータセット
        val dataSet = ReportLineDataSet(defaultEntries, "line", reportsWithPosition).apply {
            setDrawHighlightIndicators(false)
            disableDashedLine()
            setDrawCircleHole(false)
            setDrawCircles(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            setMode(LineDataSet.Mode.CUBIC_BEZIER)
            setDrawFilled(true)
            setLineWidth(1f)
            setColor(
                getColorFromTheme(ctx, R.attr.lg_color_primary),
                if (ApplicationProperty.getAppThemeColor() == AppThemeColorType.LIGHT) 150 else 200
            )
            // The fill fades from the full theme colour at the top to the same colour at alpha 50
            // at the bottom.
            setFillDrawable(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        getColorFromTheme(ctx, R.attr.lg_color_home_chart_fill),
                        withAlpha(
                            getColorFromTheme(ctx, R.attr.lg_color_home_chart_fill),
                            50
                        )
                    )
                )
            )
            setFillAlpha(255)
        }

        // Update Chart
        data = LineData(dataSet)
        // Recomputes the chart's bounds from the new data before the layout request.
        notifyDataSetChanged()
        requestLayout()
    }

    /**
     * Replaces all three inputs together and rebuilds at once; an empty reports list draws the
     * line without icons.
     */
    fun updateChartData(chartData: ChartData, stock: Stock, reports: List<News>) {
        this.chartData = chartData
        this.stock = stock
        this.reports = reports
        updateChartDataInternal()
    }

}

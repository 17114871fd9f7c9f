/*
 * Rx consumer that draws an optional ChartData as a filled, smoothed line on the given LineChart.
 * It reads each bar's close price and sets the right axis bounds from the highest and lowest
 * close. It then builds one entry per bar in reversed list order, styles the data set from the
 * current theme, and finally replaces the chart data and redraws.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.Entry
import io.reactivex.functions.Consumer
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.getAppThemeColor
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * チャートのデータを表示するための処理
 */
internal class ChartDataConsumer<T>(
    private val chart: LineChart
) : Consumer<RxOptional<ChartData>> {
    override fun accept(t: RxOptional<ChartData>?) {
        // A null optional or a missing value gives an empty list, so the chart is still reset with
        // an empty data set and the axis bounds are left as they were.
        val chartData = t?.value
        val dataPointList = chartData?.bars ?: emptyList()
        val values: List<Float> = dataPointList.map { it.close.toFloat() }

        // Example: closes 100, 105 and 98 set the right axis maximum to 105 and the minimum to 98,
        // with no extra padding.
        values.maxOrNull()?.also {
            chart.axisRight.mAxisMaximum = it
        }
        values.minOrNull()?.also {
            chart.axisRight.mAxisMinimum = it
        }

        // グラフの表示設定
        val entryList = dataPointList.reversed().mapIndexed { index, point ->
            Entry(
                index.toFloat(),
                point.close.toFloat()
            )
        }
        // The entries above plot the list back to front, so with three bars the third bar gets x =
        // 0 and the first bar gets x = 2.
        val dataSet = LineDataSet(entryList, "line")
        dataSet.setDrawHighlightIndicators(false) // 端のエントリーを省略するか
        dataSet.disableDashedLine() // 描画を簡略化するか
        // The line uses the theme's primary color with an alpha of 150 out of 255 under the light
        // theme and 200 under any other theme.
        dataSet.setColor(
            getColorFromTheme(chart.context, R.attr.lg_color_primary),
            if (ApplicationProperty.appThemeColor == AppThemeColorType.LIGHT) 150 else 200
        )
        // 曲線の滑らかさ
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        // 線の太さ
        dataSet.setLineWidth(2f)
        // チャート設定
        dataSet.setDrawFilled(true) // 塗りつぶしの表示/非表示
        // An alpha of 255 makes the area under the line fully opaque.
        dataSet.setFillAlpha(255) // 塗りつぶしの透過率
        dataSet.setFillColor(getColorFromTheme(chart.context, R.attr.lg_color_home_chart_fill))
        // チャートの表示設定
        dataSet.setDrawCircleHole(false) //つまみの表示/非表示
        dataSet.setDrawCircles(false) // つまみの色
        dataSet.setDrawHorizontalHighlightIndicator(false) // 各箇所のデータを表示するか
        dataSet.setDrawVerticalHighlightIndicator(false) // データ値を表示するか
        val data = LineData(dataSet)
        // データをセット
        chart.setData(data)
        // 更新を反映
        chart.invalidate()
    }
}

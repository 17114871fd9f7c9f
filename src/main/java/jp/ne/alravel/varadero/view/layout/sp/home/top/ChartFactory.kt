package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

/**
 * Creates a LineChart from the given context, so it can be passed where a factory is expected.
 */
object ChartFactory : (Context) -> LineChart {
    override fun invoke(it: Context) = LineChart(it)
}

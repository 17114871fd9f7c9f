/*
 * Gives an indicator label the chart row style and makes it take its drawable state from its
 * parent.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.widget.TextView
import simplex.laguna.ui.style.mergeStyle

private object IndicatorTextStyle : (TextView) -> Unit {
    override fun invoke(label: TextView) {
        label.mergeStyle(ChartConfigChartFragment.rowStyle())

        label.isDuplicateParentStateEnabled = true
    }
}

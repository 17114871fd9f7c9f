/*
 * Fixes a stochastics-based axis to the range −50 to 115 with a start value of 0, ignoring the
 * data range and bounds it is given.
 */
package jp.ne.alravel.varadero.pharos

import android.graphics.RectF
import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.axis2.StochasticsAxis
import simplex.macaron.chart.ChartResources

class LowerLimitScale(chartResources: ChartResources, chartViewContext: ChartManager) :
        StochasticsAxis(chartResources, chartViewContext) {

    override fun getMaxValue(min: Double, max: Double, bounds: RectF): Double {
        return 115.0
    }

    override fun getStartValue(min: Double, max: Double, bounds: RectF): Double {
        return 0.0
    }

    /**
     * The negative minimum extends the axis 50 units below its 0 start value.
     */
    override fun getMinValue(min: Double, max: Double, bounds: RectF): Double {
        return -50.0
    }
}

/*
 * Fixes an RSI-based axis to the range 50 to 115 with a start value of 0, ignoring the data range
 * and bounds it is given.
 */
package jp.ne.alravel.varadero.pharos

import android.graphics.RectF
import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.axis2.RsiAxis
import simplex.macaron.chart.ChartResources

class UpperLimitScale(chartResources: ChartResources, chartViewContext: ChartManager) :
        RsiAxis(chartResources, chartViewContext) {

    /**
     * A step of Int.MAX_VALUE, about 2.1 billion, is far larger than the 65-unit span from 50 to
     * 115.
     */
    override fun getStepSize(min: Double, max: Double, bounds: RectF): Double {
        return Int.MAX_VALUE.toDouble()
    }

    override fun getMaxValue(min: Double, max: Double, bounds: RectF): Double {
        return 115.0
    }

    override fun getStartValue(min: Double, max: Double, bounds: RectF): Double {
        return 0.0
    }

    override fun getMinValue(min: Double, max: Double, bounds: RectF): Double {
        return 50.0
    }
}

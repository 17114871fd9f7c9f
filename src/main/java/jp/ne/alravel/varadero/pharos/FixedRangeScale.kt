/*
 * Gives an axis constant settings taken from its constructor; each override ignores the min, max
 * and bounds it receives.
 */
package jp.ne.alravel.varadero.pharos

import android.graphics.RectF
import jp.co.alravel.pharos.axis2.FixedRangeAxis

class FixedRangeScale(private val startValue : Double = 0.0, private val endValue: Double = 25.0) : FixedRangeAxis() {

    /**
     * The step comes from endValue, so the defaults give a 25.0 step above a 0.0 minimum.
     */
    override fun getStepSize(min: Double, max: Double, bounds: RectF): Double {
        return endValue
    }

    override fun getStartValue(min: Double, max: Double, bounds: RectF): Double {
        return 0.0
    }

    override fun getMinValue(min: Double, max: Double, bounds: RectF): Double {
        return startValue
    }
}

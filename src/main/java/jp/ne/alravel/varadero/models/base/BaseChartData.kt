/*
 * Holds a chart's interval type and its bar list, and copies both onto another instance so one
 * model can refill another in place.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

abstract class BaseChartData : Serializable {
    abstract var intervalType: IntervalType
    open var bars: List<ChartBarData>? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseChartData)
    }

    open fun copyTo(model: BaseChartData) {
        model.intervalType = this.intervalType
        model.bars = this.bars
    }
}

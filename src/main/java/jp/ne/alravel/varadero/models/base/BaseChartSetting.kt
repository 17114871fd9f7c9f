/*
 * Holds a chart parameter's current and initial values for each interval type; the key pairs
 * interval and parameter name, so one name can hold a separate value per interval.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.IntervalType
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseChartSetting : Serializable, PrimaryKeyed {
    abstract var intervalType: IntervalType
    abstract var parameterName: String
    abstract var value: String
    abstract var initialValue: String

    open fun copyTo(model: Any?) {
        copyTo(model as BaseChartSetting)
    }

    /**
     * Copies initialValue along with value, so the target keeps both the current string and the
     * initial string.
     */
    open fun copyTo(model: BaseChartSetting) {
        model.intervalType = this.intervalType
        model.parameterName = this.parameterName
        model.value = this.value
        model.initialValue = this.initialValue
    }

    override fun getPrimaryKey(): Any {
        return Pair(intervalType, parameterName)
    }
}

/*
 * Describes one chart parameter's allowed min, max and step, all kept as strings and keyed by the
 * parameter name alone.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseChartParameterSetting : Serializable, PrimaryKeyed {
    abstract var parameterName: String
    abstract var min: String
    abstract var max: String
    abstract var step: String

    /**
     * Casts before delegating, so a null or any object that is not this base type makes the cast
     * throw.
     */
    open fun copyTo(model: Any?) {
        copyTo(model as BaseChartParameterSetting)
    }

    open fun copyTo(model: BaseChartParameterSetting) {
        model.parameterName = this.parameterName
        model.min = this.min
        model.max = this.max
        model.step = this.step
    }

    override fun getPrimaryKey(): Any? {
        return parameterName
    }
}

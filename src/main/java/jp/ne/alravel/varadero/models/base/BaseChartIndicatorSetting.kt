/*
 * Stores which indicator sits in one slot of a chart mode; copyTo overwrites a target with all
 * four values.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseChartIndicatorSetting : Serializable, PrimaryKeyed {
    abstract var chartMode: ChartMode
    abstract var isMain: Boolean
    abstract var sortOrder: Int
    abstract var indicator: IndicatorType

    open fun copyTo(model: Any?) {
        copyTo(model as BaseChartIndicatorSetting)
    }

    open fun copyTo(model: BaseChartIndicatorSetting) {
        model.chartMode = this.chartMode
        model.isMain = this.isMain
        model.sortOrder = this.sortOrder
        model.indicator = this.indicator
    }

    /**
     * The indicator is not part of the key, so two settings at (mode, true, 0) with different
     * indicators count as the same slot.
     */
    override fun getPrimaryKey(): Any {
        return Triple(chartMode, isMain, sortOrder)
    }
}

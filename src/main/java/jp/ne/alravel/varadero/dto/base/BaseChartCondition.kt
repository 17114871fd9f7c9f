/*
 * Abstract chart condition whose copyTo assigns symbol, interval type, bar count and the
 * mini-chart flag onto another instance. Afterwards both instances point at the same Symbol
 * object.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Symbol

abstract class BaseChartCondition : Dto<BaseChartCondition> {
    abstract var symbol: Symbol
    abstract var intervalType: IntervalType
    abstract var barCount: Int
    abstract var miniChart: Boolean
    override fun copyTo(model: BaseChartCondition) {
        model.symbol = symbol
        model.intervalType = intervalType
        model.barCount = barCount
        model.miniChart = miniChart
    }
}

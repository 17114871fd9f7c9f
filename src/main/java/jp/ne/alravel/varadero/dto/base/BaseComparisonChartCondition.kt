/*
 * Abstract condition for a chart that compares two stocks. comparisonSymbol starts as null until a
 * second stock is set. copyTo assigns all four values, so the target shares the same Stock
 * references.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock

abstract class BaseComparisonChartCondition : Dto<BaseComparisonChartCondition> {
    abstract var symbol: Stock
    abstract var intervalType: IntervalType
    abstract var barCount: Int
    var comparisonSymbol: Stock? = null
    override fun copyTo(model: BaseComparisonChartCondition) {
        model.symbol = symbol
        model.intervalType = intervalType
        model.barCount = barCount
        model.comparisonSymbol = comparisonSymbol
    }
}

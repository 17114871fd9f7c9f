/*
 * Comparison chart condition that narrows the symbol to a Stock and fills the interval type and
 * bar count declared by BaseComparisonChartCondition.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseComparisonChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein

class ComparisonChartCondition(
    override var symbol: Stock,
    override var intervalType: IntervalType,
    override var barCount: Int
) : BaseComparisonChartCondition() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}

/*
 * Chart request condition whose data-class equality and copy cover the symbol, interval type, bar
 * count and mini-chart flag.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Symbol
import org.kodein.di.LateInitKodein

data class ChartCondition(
    override var symbol: Symbol,
    override var intervalType: IntervalType,
    override var barCount: Int,
    override var miniChart: Boolean = false
) : BaseChartCondition() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}

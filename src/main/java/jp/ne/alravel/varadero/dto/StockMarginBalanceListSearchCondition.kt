/*
 * Margin-balance list search condition that declares no fields of its own, adding only a
 * serialization ID and a Kodein holder to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseStockMarginBalanceListSearchCondition
import org.kodein.di.LateInitKodein

class StockMarginBalanceListSearchCondition : BaseStockMarginBalanceListSearchCondition() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}

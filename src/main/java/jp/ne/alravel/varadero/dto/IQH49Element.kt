/*
 * Adds derived values to an IQH49 list element: each cost property sums a fee with its tax, and
 * stock finds the listing from dscrCD and marketCD.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.base.BaseIQH49Element
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

class IQH49Element : BaseIQH49Element() {

    /**
     * 委託手数料・消費税の合算
     */
    val commissionCost: BigDecimal?
        get() {
            val cost = qotCommission
            val tax = qotComTax
            // The result is null when either part is null rather than a partial total; for
            // example, 500 and 50 give 550, while 500 and null give null.
            return cost?.let { c -> tax?.let { c.add(it) } }
        }

    /**
     * 管理費・消費税の合算
     */
    val managingCost: BigDecimal?
        get() {
            val cost = managing
            val tax = managingTax
            return cost?.let { c -> tax?.let { c.add(it) } }
        }

    /**
     * 登録料・消費税の合算
     */
    val registrationCost: BigDecimal?
        get() {
            val cost = registration
            val tax = registrationTax
            return cost?.let { c -> tax?.let { c.add(it) } }
        }

    /**
     * Null when dscrCD is missing; marketCD is resolved through TradeMarketType, and an unknown
     * market gives the primary listing.
     */
    val stock: Stock?
        get() {
            val code = dscrCD
            return if (code != null) TradeMarketType.fromHtsValue(marketCD)?.let { Stock.findByTradeMarket(code, it) } ?: Stock.findPrimary(code) else null
        }

    companion object {
        val kodein = LateInitKodein()
        private val serialVersionUID: Long = 1
    }
}

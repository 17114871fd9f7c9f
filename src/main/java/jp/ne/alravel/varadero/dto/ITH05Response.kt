/*
 * Wraps the ITH05 stockOrderList with read helpers that never throw. The first element supplies
 * the margin balance, its details and a formatted price; the indexed helpers read account type,
 * trade type and estimated gross amount for a given row. Each goes through getOrNull, so a null
 * list or an out-of-range index gives null.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.base.BaseITH05Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.utils.TradeFormatUtil

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isZero

class ITH05Response : BaseITH05Response() {

    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

    fun marginBalance(): ITH05Element? {
        return stockOrderList?.getOrNull(0)
    }

    fun marginBalanceList(): List<MarginPositionDetail>? {
        return stockOrderList?.getOrNull(0)?.marginPositionDetailsList
    }

    /**
     * True only when clearCrossFlg is exactly "1"; null or any other value gives false.
     */
    val hasSettlementOrder: Boolean
        get() = clearCrossFlg == "1"

    fun priceText(context: Context): String? {
        val item = stockOrderList?.getOrNull(0)
        val orderPrice = item?.orderPrice

        if (orderPrice != null) {
            // A zero price is formatted as a market order and any other price as a limit order,
            // both under NORMAL: 0 gives MARKET, 1500 gives LIMIT.
            val priceType = if (orderPrice.isZero()) OrderPriceType.MARKET else OrderPriceType.LIMIT
            return TradeFormatUtil.formatOrderPrice(context, OrderConditionType.NORMAL, priceType, orderPrice)

        } else {
            return null
        }
    }

    fun depositAccTypeForList(index: Int): DepositAccType? {
        return stockOrderList?.getOrNull(index)?.spAccKbn
    }

    fun tradeTypeForList(index: Int): TradeType? {
        return stockOrderList?.getOrNull(index)?.tradeKbn
    }

    /**
     * Maps an opening trade to its closing side: new margin sells map to the matching margin
     * close-buy, and a stock buy maps to a stock sell. Any other type, or a missing row, gives
     * null.
     */
    fun settlementTradeTypeForList(index: Int): TradeType? {
        val tradeType = tradeTypeForList(index)

        return when (tradeType) {
            TradeType.MARGIN_NEW_SELL_INDEFINITE ->
                TradeType.MARGIN_CLOSE_BUY_INDEFINITE

            TradeType.MARGIN_NEW_SELL_SHORT ->
                TradeType.MARGIN_CLOSE_BUY_SHORT

            TradeType.STOCK_BUY ->
                TradeType.STOCK_SELL

            else -> null
        }
    }

    fun estGrossAmtForList(index: Int): BigDecimal? {
        return stockOrderList?.getOrNull(index)?.estGrossAmt
    }
}

/*
 * Works out margin-position figures from an IQH83Response once, at construction, and keeps them as
 * read-only properties. The constructor parameters are not declared val, so only these derived
 * values are stored and serialized, not the response or summary themselves. Refund-type totals,
 * and day-margin totals per deposit account type, come straight from the response. The per-symbol
 * nominal, order nominal and unrealized P/L are filled only when all four filters are given. The
 * summary's margin details become OrderInputMarginBalanceElement entries.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.io.Serializable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.dto.IQH83Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement

class StockOrderViewParamForMarginOrderSummary(
        response: IQH83Response? = null,
        symbolCode: String? = null,
        type: TradeMarketType? = null,
        depositAccType: DepositAccType? = null,
        refundDisplayType: RefundDisplayType? = null,

        summary: IQH83MarginSummary? = null
): Serializable {

    /**
     * Unlike its neighbours, this one reads nothing from the response and is fixed at null.
     */
    val generalShortBuyTotal: BigDecimal? = null
    /**
     * Each ?. call yields null when response is null, so a missing response leaves every total
     * null rather than zero.
     */
    val specificBuyTotal: BigDecimal? = response?.sumNominalByRefundType(RefundDisplayType.BUY_DEFINATE)
    val specificSellTotal: BigDecimal? = response?.sumNominalByRefundType(RefundDisplayType.SELL_DEFINATE)
    val generalUnlimitedBuyTotal: BigDecimal? = response?.sumNominalByRefundType(RefundDisplayType.BUY_INDEFINATE)
    val generalUnlimitedSellTotal: BigDecimal? = response?.sumNominalByRefundType(RefundDisplayType.SELL_INDEFINATE)
    val generalShortSellTotal: BigDecimal? = response?.sumNominalByRefundType(RefundDisplayType.SELL_SHORT)

    /**
     * The two day-margin refund types are crossed with three account types, giving six separate
     * totals.
     */
    val dayMarginNominalBuyTotalForSpecificAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.BUY_DAY, DepositAccType.SPECIFIC_ACCOUNT)
    val dayMarginNominalSellTotalForSpecificAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.SELL_DAY, DepositAccType.SPECIFIC_ACCOUNT)
    val dayMarginNominalBuyTotalForGeneralAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.BUY_DAY, DepositAccType.GENERAL_ACCOUNT)
    val dayMarginNominalSellTotalForGeneralAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.SELL_DAY, DepositAccType.GENERAL_ACCOUNT)
    val dayMarginNominalBuyTotalForCorporationAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.BUY_DAY, DepositAccType.CORPORATION_ACCOUNT)
    val dayMarginNominalSellTotalForCorporationAccount: BigDecimal? = response?.sumNominalByRefundTypeAndDepositAccType(RefundDisplayType.SELL_DAY, DepositAccType.CORPORATION_ACCOUNT)
    /**
     * For example, if symbolCode, type and depositAccType are set but refundDisplayType is null,
     * the response is never queried and nominal is null.
     */
    val nominal: BigDecimal? = run {
        if (symbolCode != null && type != null && depositAccType != null && refundDisplayType != null) {
            response?.sumNominalWithConditional(symbolCode, type, depositAccType, refundDisplayType)
        } else null
    }
    val orderNominal: BigDecimal? = run {
        if (symbolCode != null && type != null && depositAccType != null && refundDisplayType != null) {
            response?.sumOrderNominalWithConditional(symbolCode, type, depositAccType, refundDisplayType)
        } else null
    }
    val unrealizedPL: BigDecimal? = run {
        if (symbolCode != null && type != null && depositAccType != null && refundDisplayType != null) {
            response?.sumUnrealizedPLWithConditional(symbolCode, type, depositAccType, refundDisplayType)
        } else null
    }
    /**
     * Yields an empty list, never null, when the summary or its details list is missing, so
     * readers can iterate without a check.
     */
    val marginPositionDetailsList: List<OrderInputMarginBalanceElement> = run {
        val result = summary?.marginDetailsList
        if (summary != null && result != null) {
            result.map {
                // Only the margin number carries over, and each qot field is set to null
                // explicitly.
                OrderInputMarginBalanceElement().apply {
                    marginNO = it.marginNo
                    qotNominal = null
                    qotMarketCd = null
                    qotTradePrice = null
                    qotTradeDT = null
                }
            }
        } else listOf()
    }

}

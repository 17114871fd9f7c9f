/*
 * Serialisable state that order interception steps share during one order flow: the stock, the
 * chosen view and action types, the buy/sell side, and the responses fetched along the way. The
 * require methods turn a missing value into an AssertionError instead of returning null.
 * marginOrderCloseParam packs this state into the parameter object for a margin close order, and
 * isSummary decides whether it uses the summary form or the detail form.
 */
package jp.ne.alravel.varadero.view.mixin.order

import java.io.Serializable
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.dto.IQH83Response
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectActionType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderSummary

class OrderInterceptionLogicContext(
    var stock: Stock?
) : Serializable {

    fun requireStock(): Stock {
        return stock ?: throw AssertionError("stock required")
    }

    var tradeStock: TradeStock? = null

    fun requireTradeStock(): TradeStock {
        return tradeStock ?: throw AssertionError("trade stock required")
    }

    var orderViewType: OrderViewType? = null

    fun requireOrderViewType(): OrderViewType {
        return orderViewType ?: throw AssertionError("orderViewType required")
    }

    /**
     * Null until chosen. OpenOrderSelectDialog shows its dialog only while this is null, and fills
     * it in from the dialog result.
     */
    var orderSelectActionType: OrderSelectActionType? = null

    /**
     * Set by OpenOrderSelectDialog.onOk together with orderSelectActionType.
     */
    var buySellType: BuySellType? = null

    /**
     * 信用決済で全株を決済する
     */
    var isMarginOrderCloseAll: Boolean = false

    var isFromKeyword: Boolean = false

    var marginBalanceRules: IQF38Response? = null
    var marginBalanceSummary: IQH83Response? = null
    var marginBalanceDetail: IQH49Element? = null
    var stockBalanceInfo: IQH02Response? = null
    var buyingTradingPower: IQH64Response? = null
    var orderExecutionInfo: IQH62Element? = null
    var orderDetailExecutionInfo: IQH78Response? = null
    /**
     * Only true selects the summary form in marginOrderCloseParam; both null and false select the
     * detail form.
     */
    var isSummary: Boolean? = null

    var depositAccType: DepositAccType? = null
    var refundDisplayType: RefundDisplayType? = null
    var requestMarginBalanceSummary: IQH83MarginSummary? = null

    // 信用注文の決済注文のときに必要
    fun marginOrderCloseParam(): StockOrderViewParam {
        // Exactly one margin form is set. When isSummary is true, marginBalanceDetail is null and
        // the summary is built from the stock code and market type. When it is false or null,
        // marginBalanceDetail is wrapped even if it is null, and the summary is left null.
        return StockOrderViewParam(
            stock = stock,
            buySellType = buySellType,
            tradeStock = tradeStock,
            stockBalanceInfo = stockBalanceInfo,
            buyingTradingPower = buyingTradingPower,
            marginBalanceDetail = if (isSummary == true) null else StockOrderViewParamForMarginOrderDetail(
                marginBalanceDetail
            ),
            marginBalanceSummary = if (isSummary == true) {
                StockOrderViewParamForMarginOrderSummary(
                    response = marginBalanceSummary,
                    symbolCode = stock?.code,
                    type = stock?.tradeMarketType,
                    depositAccType = depositAccType,
                    refundDisplayType = refundDisplayType,
                    summary = requestMarginBalanceSummary
                )
            } else {
                null
            },
            marginBalanceRules = marginBalanceRules,
            depositAccType = depositAccType,
            refundDisplayType = refundDisplayType
        )
    }

    /**
     * Passes the required stock's code to Stock.findPrimary, so a null stock throws AssertionError
     * before any lookup.
     */
    fun getPrimaryStock(): Stock {
        return Stock.findPrimary(requireStock().code, false)
    }
}

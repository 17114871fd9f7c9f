/*
 * Holds every input a stock-order screen may need in one Serializable object. All fields are
 * nullable and default to null, so each caller sets only what its flow uses and the screen must
 * null-check the rest. The companion factories serve two flows. ofChangeOrder stores a
 * ChangeOrderInput with the order detail execution info. ofCrossOrder and ofCrossOrderAlt store an
 * OrderInput with the cross-order response. Fields declared var can be replaced after
 * construction, while the val fields are fixed once built.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.io.Serializable
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock

/**
 * Java serialization writes every non-null field, so a non-null value whose type is not
 * Serializable makes writing this object throw NotSerializableException.
 */
class StockOrderViewParam(
    val stock: Stock? = null,
    val execConditionType: OrderExecCondType? = null,
    val buySellType: BuySellType? = null,
    val orderDetailExecutionInfo: IQH78Response? = null,
    val marginBalanceDetail: StockOrderViewParamForMarginOrderDetail? = null,
    val marginBalanceSummary: StockOrderViewParamForMarginOrderSummary? = null,
    val marginBalanceRules: IQF38Response? = null,

    val tradeStock: TradeStock? = null,
    var buyingTradingPower: IQH64Response? = null,
    var stockBalanceInfo: IQH02Response? = null,
    var depositAccType: DepositAccType? = null,
    var orderInput: OrderInput? = null,
    var changeOrderInput: ChangeOrderInput? = null,
    var orderViewType: OrderViewType? = null,
    val refundDisplayType: RefundDisplayType? = null,
    var crossOrderResponseInfo: ITH05Response? = null,

    val sessionId: String? = null
): Serializable {

    companion object {
        /**
         * The order argument is the only non-nullable one. Every field not named here, including
         * orderInput, buySellType, crossOrderResponseInfo and all margin fields, stays null.
         */
        fun ofChangeOrder(
            orderViewType: OrderViewType?,
            orderDetailExecInfo: IQH78Response?,
            order: ChangeOrderInput,
            stock: Stock?,
            tradeStock: TradeStock?,
            sessionId: String?
        ): StockOrderViewParam {
            return StockOrderViewParam(
                stock = stock,
                orderDetailExecutionInfo = orderDetailExecInfo,
                tradeStock = tradeStock,
                changeOrderInput = order,
                orderViewType = orderViewType,
                sessionId = sessionId)
        }

        /** [ofChangeOrder] under the argument names the correction confirm screen passes. */
        fun create(
            orderViewType: OrderViewType?,
            orderedResponse: IQH78Response?,
            changeOrderInput: ChangeOrderInput,
            stockSubject: Stock?,
            tradeStockSubject: TradeStock?,
            credentialDto: String?
        ): StockOrderViewParam =
            ofChangeOrder(orderViewType, orderedResponse, changeOrderInput, stockSubject, tradeStockSubject, credentialDto)

        /**
         * Sets the same fields as ofChangeOrder, except that the order goes to orderInput and
         * crossOrderResponseInfo takes the place of orderDetailExecutionInfo. changeOrderInput is
         * left null.
         */
        fun ofCrossOrder(
            orderViewType: OrderViewType?,
            order: OrderInput,
            stock: Stock?,
            tradeStock: TradeStock?,
            crossOrderResponseInfo: ITH05Response?,
            sessionId: String?
        ): StockOrderViewParam {
            return StockOrderViewParam(
                stock = stock,
                tradeStock = tradeStock,
                orderInput = order,
                orderViewType = orderViewType,
                crossOrderResponseInfo = crossOrderResponseInfo,
                sessionId = sessionId)
        }

        /**
         * Builds a field-for-field identical object to ofCrossOrder from the same arguments.
         */
        fun ofCrossOrderAlt(
            orderViewType: OrderViewType?,
            order: OrderInput,
            stock: Stock?,
            tradeStock: TradeStock?,
            crossOrderResponseInfo: ITH05Response?,
            sessionId: String?
        ): StockOrderViewParam {
            return StockOrderViewParam(
                stock = stock,
                tradeStock = tradeStock,
                orderInput = order,
                orderViewType = orderViewType,
                crossOrderResponseInfo = crossOrderResponseInfo,
                sessionId = sessionId)
        }

    }

}

package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.enums.DepositAccType.Companion.toDepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType.Companion.toOrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType.Companion.toOrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType.Companion.toOrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderStatusType.Companion.toOrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveType.Companion.toPaymentReserveType
import jp.ne.alravel.varadero.enums.TradeMarketType.Companion.toTradeMarketType
import jp.ne.alravel.varadero.enums.TradeType.Companion.toTradeType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal
import jp.ne.alravel.varadero.extensions.StringParsers.parseInt

/**
 * Parses a positional IQH62 body: five header integers, then an element count, then 28 values per
 * element.
 */
abstract class BaseIQH62Response : Dto<BaseIQH62Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var pagingTotal: Int? = null
    var pagingFrom: Int? = null
    var orderCnt: Int? = null
    var execCnt: Int? = null
    var pagingTo: Int? = null
    var list: List<IQH62Element>? = null

    /**
     * The list is copied into a new list, but its elements are shared with the model. commonData
     * is not copied.
     */
    override fun copyTo(model: BaseIQH62Response) {
        model.pagingTotal = pagingTotal
        model.pagingFrom = pagingFrom
        model.orderCnt = orderCnt
        model.execCnt = execCnt
        model.pagingTo = pagingTo
        model.list = list?.toList()
    }

    /**
     * Values are read strictly in order, so moving or adding a read shifts every later field. For
     * example, a count of 2 means 6 + 2 × 28 = 62 values.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()
        pagingTotal = nextValueOrEmpty(iter).parseInt()
        pagingFrom = nextValueOrEmpty(iter).parseInt()
        orderCnt = nextValueOrEmpty(iter).parseInt()
        execCnt = nextValueOrEmpty(iter).parseInt()
        pagingTo = nextValueOrEmpty(iter).parseInt()
        // The count uses toIntOrNull and is not stored. If it is missing or not numeric, list
        // becomes empty. A negative count gives an empty range and also yields an empty list.
        list = nextValueOrEmpty(iter).toIntOrNull()?.let { list_len ->
            out@ {
                val temp = java.util.ArrayList<IQH62Element>()
                for (i in 0 until list_len) {
                    // This check runs only before an element starts. If the body ends mid-element,
                    // the remaining reads still go through nextValueOrEmpty, so the element is
                    // kept.
                    if (!iter.hasNext()) { break }
                    temp.add(IQH62Element().also { model ->
                        model.orderNo = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.dscrName = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.marketCD = nextValueOrEmpty(iter).toTradeMarketType()
                        model.spAccKbn = nextValueOrEmpty(iter).toDepositAccType()
                        model.tradeKbn = nextValueOrEmpty(iter).toTradeType()
                        model.orderNominal = nextValueOrEmpty(iter).parseDecimal()
                        model.orderPrice = nextValueOrEmpty(iter).parseDecimal()
                        model.orderSts = nextValueOrEmpty(iter).toOrderStatusType()
                        model.execNominal = nextValueOrEmpty(iter).parseDecimal()
                        model.dscrCD = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.execcond = nextValueOrEmpty(iter).toOrderExecCondType()
                        model.validTermKbn = nextValueOrEmpty(iter).toOrderExecutionExpDateType()
                        model.correctableFlg = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.conditionKbn = nextValueOrEmpty(iter).toOrderConditionType()
                        model.triggerPrice = nextValueOrEmpty(iter).parseDecimal()
                        model.correctReservePrice = nextValueOrEmpty(iter).parseDecimal()
                        model.condOrderSts = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.paymentReserveKbn = nextValueOrEmpty(iter).toPaymentReserveType()
                        model.profitWidth = nextValueOrEmpty(iter).parseDecimal()
                        model.lossWidth = nextValueOrEmpty(iter).parseDecimal()
                        model.paymentReserveValidTermKbn = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.paymentReserveValidDT = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.reserveOrderSts = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.reserveCorrectableFlg = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.paymentReserveFlg = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.paymentReserveExecCondCD = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.validDt = nextValueOrEmpty(iter).parseDate()
                        model.aplyDtTm = nextValueOrEmpty(iter).parseDate()
                    })
                }
                temp
            }()
        } ?: emptyList()
    }

}

/*
 * Parses the IQH62 gateway reply into paging counts and a list of order rows. fillGwResponse walks
 * the flat list of body strings with a single iterator: five header numbers, then a row count,
 * then 28 consecutive values for each row. Every read must therefore stay in exactly this order.
 * Rows come out as IQH62Element objects whose fields match BaseIQH62Element, and copyTo hands the
 * parsed values to another response.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal
import jp.ne.alravel.varadero.extensions.StringParsers.parseInt

abstract class BaseIQH62Response : Dto<BaseIQH62Response>, GwResponse {
    /**
     * Starts as CommonData.EMPTY rather than null, so it is never null before parsing; copyTo does
     * not assign it, so a copy keeps its own value.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var pagingTotal: Int? = null
    var pagingFrom: Int? = null
    var orderCnt: Int? = null
    var execCnt: Int? = null
    var pagingTo: Int? = null
    var list: List<IQH62Element>? = null

    override fun copyTo(model: BaseIQH62Response) {
        model.pagingTotal = pagingTotal
        model.pagingFrom = pagingFrom
        model.orderCnt = orderCnt
        model.execCnt = execCnt
        model.pagingTo = pagingTo
        // toList builds a new list object, but the IQH62Element rows inside it are the same
        // mutable instances, so editing a row through one response shows in the other.
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {
        // The header reads and the row loop share this one iterator, so the value read right after
        // pagingTo is taken as the row count.
        val iter = body.iterator()
        pagingTotal = nextValueOrEmpty(iter).parseInt()
        pagingFrom = nextValueOrEmpty(iter).parseInt()
        orderCnt = nextValueOrEmpty(iter).parseInt()
        execCnt = nextValueOrEmpty(iter).parseInt()
        pagingTo = nextValueOrEmpty(iter).parseInt()
        // The row count goes through toIntOrNull, so a blank or non-numeric count gives an empty
        // list rather than null. A count of 0 or a negative count makes the range empty, which
        // also yields an empty list.
        list = nextValueOrEmpty(iter).toIntOrNull()?.let { list_len ->
            out@ {
                val temp = java.util.ArrayList<IQH62Element>()
                for (i in 0 until list_len) {
                    // The check runs only before each row. With a count of 3 but values for just
                    // one row, the second pass finds the iterator exhausted and stops, leaving one
                    // element. A row cut off partway is still added, with its remaining fields
                    // filled from what nextValueOrEmpty returns after the end.
                    if (!iter.hasNext()) { break }
                    temp.add(IQH62Element().also { model ->
                        model.orderNo = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.dscrName = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.marketCD = TradeMarketType.fromHtsValue(nextValueOrEmpty(iter))
                        model.spAccKbn = DepositAccType.fromHtsValue(nextValueOrEmpty(iter))
                        model.tradeKbn = TradeType.fromHtsValue(nextValueOrEmpty(iter))
                        model.orderNominal = nextValueOrEmpty(iter).parseDecimal()
                        model.orderPrice = nextValueOrEmpty(iter).parseDecimal()
                        model.orderSts = OrderStatusType.fromHtsValue(nextValueOrEmpty(iter))
                        model.execNominal = nextValueOrEmpty(iter).parseDecimal()
                        model.dscrCD = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.execcond = OrderExecCondType.fromHtsValue(nextValueOrEmpty(iter))
                        model.validTermKbn = OrderExecutionExpDateType.fromHtsValue(nextValueOrEmpty(iter))
                        model.correctableFlg = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.conditionKbn = OrderConditionType.fromHtsValue(nextValueOrEmpty(iter))
                        model.triggerPrice = nextValueOrEmpty(iter).parseDecimal()
                        model.correctReservePrice = nextValueOrEmpty(iter).parseDecimal()
                        model.condOrderSts = nextValueOrEmpty(iter).nonEmptyOrNull()
                        model.paymentReserveKbn = PaymentReserveType.fromHtsValue(nextValueOrEmpty(iter))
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

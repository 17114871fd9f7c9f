/*
 * Parses the IQH78 gateway body, a flat list of strings, into IQH78Element records, each with its
 * own nested list of IQH78ElementExecutionInfo rows. fillGwResponse walks the body with one
 * iterator, so each read advances a shared cursor and a value's position alone decides which
 * property receives it. A leading count sets how many elements are built, and each element carries
 * a second count for its execution rows partway through its fields. copyTo passes the parsed list
 * to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.StringParsers.emptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal

// IQH78 情報一覧取得 Response Base.
// Response Data from GW.
@Suppress("PropertyName")
abstract class BaseIQH78Response: Dto<BaseIQH78Response>, GwResponse {
    // data fields.
    var list: List<IQH78Element>? = null

    /**
     * One element with no execution rows takes 23 values, then a count, then 10 more values. So a
     * body of ["1", 23 values, "0", 10 values] yields a single element whose execList is empty.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        // 一覧
        list = iter.nextValueOrEmpty().toIntOrNull()?.let { count ->
            (0 until count).asSequence().takeWhile { iter.hasNext() }.map {
                // toList pulls the lazy sequence one element at a time, so each element's fields
                // are read before the next element begins. takeWhile checks hasNext first, so a
                // count larger than the remaining data stops early. A count that is not an integer
                // leaves list empty.
                IQH78Element().apply {
                    // Assignment order must match the wire order exactly; moving or dropping one
                    // line shifts every later value into the wrong property.
                    orderNo = iter.nextValueOrEmpty().emptyOrNull()
                    dscrCD = iter.nextValueOrEmpty().emptyOrNull()
                    dscrName = iter.nextValueOrEmpty().emptyOrNull()
                    marketCD = InquiryOrderMarketType.fromHtsValue(iter.nextValueOrEmpty())
                    orderKbn = iter.nextValueOrEmpty().emptyOrNull()
                    tradeKbn = TradeType.fromHtsValue(iter.nextValueOrEmpty())
                    spAccKbn = DepositAccType.fromHtsValue(iter.nextValueOrEmpty())
                    orderNominal = iter.nextValueOrEmpty().parseDecimal()
                    orderPrice = iter.nextValueOrEmpty().parseDecimal()
                    execNominal = iter.nextValueOrEmpty().parseDecimal()
                    orderSts = OrderStatusType.fromHtsValue(iter.nextValueOrEmpty())
                    correctableFlg = iter.nextValueOrEmpty().emptyOrNull()
                    qualifiedInvestorKbn = iter.nextValueOrEmpty().emptyOrNull()
                    applyTM = iter.nextValueOrEmpty().parseDate()
                    validKigen = OrderExpDateType.fromHtsValue(iter.nextValueOrEmpty())
                    execcond = OrderExecCondType.fromHtsValue(iter.nextValueOrEmpty())
                    validTermKbn = OrderExecutionExpDateType.fromHtsValue(iter.nextValueOrEmpty())
                    validDate = iter.nextValueOrEmpty().parseDate()
                    conditionKbn = OrderConditionType.fromHtsValue(iter.nextValueOrEmpty())
                    triggerPrice = iter.nextValueOrEmpty().parseDecimal()
                    correctReservePrice = iter.nextValueOrEmpty().parseDecimal()
                    condOrderSts = iter.nextValueOrEmpty().emptyOrNull()
                    sumRealCorrectPrcAmt = iter.nextValueOrEmpty().parseDecimal()

                    // Execution rows sit between sumRealCorrectPrcAmt and smallTick as a count,
                    // which shadows the outer count here, followed by nine values per row. Two
                    // rows therefore consume 1 + 18 values. The same takeWhile early stop and the
                    // same empty-on-non-integer rule apply as in the outer loop.
                    execList = iter.nextValueOrEmpty().toIntOrNull()?.let { count ->
                        (0 until count).asSequence().takeWhile { iter.hasNext() }.map {
                            IQH78ElementExecutionInfo().apply {
                                tradeDT = iter.nextValueOrEmpty().parseDate()
                                execNominal = iter.nextValueOrEmpty().parseDecimal()
                                execPrc = iter.nextValueOrEmpty().parseDecimal()
                                darkPoolKbn = iter.nextValueOrEmpty().emptyOrNull()
                                execOrderPrc = iter.nextValueOrEmpty().parseDecimal()
                                execMarketPrc = iter.nextValueOrEmpty().parseDecimal()
                                correctPrcAmt = iter.nextValueOrEmpty().parseDecimal()
                                correctCommission = iter.nextValueOrEmpty().parseDecimal()
                                realCorrectPrcAmt = iter.nextValueOrEmpty().parseDecimal()
                            }
                        }.toList()
                    } ?: emptyList()

                    // Reading resumes after the last execution row, and these ten values complete
                    // the same element.
                    smallTick = iter.nextValueOrEmpty().emptyOrNull()
                    paymentReserveKbn = PaymentReserveType.fromHtsValue(iter.nextValueOrEmpty())
                    profitWidth = iter.nextValueOrEmpty().parseDecimal()
                    lossWidth = iter.nextValueOrEmpty().parseDecimal()
                    paymentReserveExecCondCD = PaymentReserveExecCondType.fromHtsValue(iter.nextValueOrEmpty())
                    paymentReserveValidTermKbn = PaymentReserveExpDateType.fromHtsValue(iter.nextValueOrEmpty())
                    paymentReserveValidDT = iter.nextValueOrEmpty().parseDate()
                    reserveOrderSts = OrderStatusType.fromHtsValue(iter.nextValueOrEmpty())
                    reserveCorrectableFlg = iter.nextValueOrEmpty().emptyOrNull()
                    paymentReserveFlg = iter.nextValueOrEmpty().emptyOrNull()
                }
            }.toList()
        } ?: emptyList()
    }

    /**
     * Each non-null list goes into a new ArrayList, so the target gets its own container while
     * sharing the element objects. A null list stays null, and commonData is not copied.
     */
    override fun copyTo(model: BaseIQH78Response) {
        model.list = list?.let { ArrayList(it) }
    }

    // common data for this class.
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

}

/*
 * Parses the IQH79 gateway body into three lists read back to back from one iterator: regular
 * orders, conditional orders and payment-reserve orders. Each list is preceded by its own count,
 * and each record's values follow in a fixed position order. As a result, the end of one list is
 * exactly where the next count is read. copyTo passes the three lists to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.CondOrder
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.Order
import jp.ne.alravel.varadero.dto.PaymentReserveOrder
import jp.ne.alravel.varadero.enums.CondOrderStatusType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderHistoryOrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveOrderStatusType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.StringParsers.emptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal

// IQH79 通常注文 Response Base.
// Response Data from GW.
@Suppress("PropertyName")
abstract class BaseIQH79Response: Dto<BaseIQH79Response>, GwResponse {
    // data fields.
    var orderList: List<Order>? = null
    /**
     * Like the other two lists, this is null only before fillGwResponse runs.
     */
    var condOrderList: List<CondOrder>? = null
    var paymentReserveOrderList: List<PaymentReserveOrder>? = null

    /**
     * With counts 2, 0 and 1, the body holds 1 + 2×14 values, then a 0, then 1 + 10 values, for 41
     * values in all, in that order.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        // 通常注文一覧
        orderList = iter.nextValueOrEmpty().toIntOrNull()?.let { count ->
            (0 until count).asSequence().takeWhile { iter.hasNext() }.map {
                // toList drives the lazy sequence, so each Order's 14 values are read before the
                // next Order begins. takeWhile stops when the body runs out, even if the count
                // claims more, and a count that is not an integer leaves the list empty.
                Order().apply {
                    // Assignment order mirrors the wire order; reordering these lines shifts every
                    // later value, including the counts of the two lists that follow.
                    orderNo = iter.nextValueOrEmpty().emptyOrNull()
                    dscrCode = iter.nextValueOrEmpty().emptyOrNull()
                    marketCD = TradeMarketType.fromHtsValue(iter.nextValueOrEmpty())
                    spAccKbn = DepositAccType.fromHtsValue(iter.nextValueOrEmpty())
                    tradeKbn = TradeType.fromHtsValue(iter.nextValueOrEmpty())
                    eventCD = OrderHistoryOrderStatusType.fromHtsValue(iter.nextValueOrEmpty())
                    execCondCD = OrderExecCondType.fromHtsValue(iter.nextValueOrEmpty())
                    applyTM = iter.nextValueOrEmpty().parseDate()
                    nominal = iter.nextValueOrEmpty().parseDecimal()
                    price = iter.nextValueOrEmpty().parseDecimal()
                    darkPoolKbn = iter.nextValueOrEmpty().emptyOrNull()
                    updTM = iter.nextValueOrEmpty().parseDate()
                    validTM = iter.nextValueOrEmpty().parseDate()
                    conditionKbn = OrderConditionType.fromHtsValue(iter.nextValueOrEmpty())
                }
            }.toList()
        } ?: emptyList()

        // 条件注文一覧
        condOrderList = iter.nextValueOrEmpty().toIntOrNull()?.let { count ->
            (0 until count).asSequence().takeWhile{ iter.hasNext() }.map {
                // Read only after every Order has been consumed; each CondOrder takes seven
                // values.
                CondOrder().apply {
                    conditionKbn = OrderConditionType.fromHtsValue(iter.nextValueOrEmpty())
                    tradeKbn = TradeType.fromHtsValue(iter.nextValueOrEmpty())
                    correctReservePrice = iter.nextValueOrEmpty().parseDecimal()
                    triggerPrice = iter.nextValueOrEmpty().parseDecimal()
                    updTM = iter.nextValueOrEmpty().parseDate()
                    validDT = iter.nextValueOrEmpty().parseDate()
                    eventCD = CondOrderStatusType.fromHtsValue(iter.nextValueOrEmpty())
                }
            }.toList()
        } ?: emptyList()

        // セット注文一覧
        paymentReserveOrderList = iter.nextValueOrEmpty().toIntOrNull()?.let { count ->
            (0 until count).asSequence().takeWhile { iter.hasNext() }.map {
                // Each PaymentReserveOrder takes ten values, and these are the last values read
                // from the body; anything left after them is ignored.
                PaymentReserveOrder().apply {
                    tradeKbn = TradeType.fromHtsValue(iter.nextValueOrEmpty())
                    execCondCD = OrderExecCondType.fromHtsValue(iter.nextValueOrEmpty())
                    conditionKbn = OrderConditionType.fromHtsValue(iter.nextValueOrEmpty())
                    nominal = iter.nextValueOrEmpty().parseDecimal()
                    profitWidth = iter.nextValueOrEmpty().parseDecimal()
                    lossWidth = iter.nextValueOrEmpty().parseDecimal()
                    updTM = iter.nextValueOrEmpty().parseDate()
                    paymentReserveValidTermKbn = PaymentReserveExpDateType.fromHtsValue(iter.nextValueOrEmpty())
                    validDT = iter.nextValueOrEmpty().parseDate()
                    eventCD = PaymentReserveOrderStatusType.fromHtsValue(iter.nextValueOrEmpty())
                }
            }.toList()
        } ?: emptyList()
    }

    /**
     * Each non-null list is copied into a new ArrayList, so the target gets its own containers
     * while sharing the element objects. A null list stays null, and commonData is left as it is.
     */
    override fun copyTo(model: BaseIQH79Response) {
        model.orderList = orderList?.let { ArrayList(it) }
        model.condOrderList = condOrderList?.let { ArrayList(it) }
        model.paymentReserveOrderList = paymentReserveOrderList?.let { ArrayList(it) }
    }

    // common data for this class.
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
}

package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderPriceType
import java.math.BigDecimal

/**
 * 訂正前値: the values of the order as placed, which the correction entry compares its inputs with.
 * Price types follow [OrderExecutionPrices] (null or zero is MARKET); the payment reserve widths are
 * held unsigned, as they are entered and sent. A missing price or width counts as zero, as the
 * gateway reports none.
 */
class BeforeCorrectiveValue(orderExecution: IQH78Element) {
    private val prices = OrderExecutionPrices(orderExecution)

    val orderPrice: BigDecimal = prices.orderPrice ?: BigDecimal.ZERO
    val orderPriceType: OrderPriceType = prices.orderPriceType
    val triggerPrice: BigDecimal = prices.triggerPrice ?: BigDecimal.ZERO
    val correctReservePrice: BigDecimal = prices.correctReservePrice ?: BigDecimal.ZERO
    val correctReservePriceType: OrderPriceType = prices.correctReservePriceType
    val paymentReserveProfit: BigDecimal = prices.absProfitWidth ?: BigDecimal.ZERO
    val paymentReserveLoss: BigDecimal = prices.absLossWidth ?: BigDecimal.ZERO
}

/** The trigger price of the order as placed; nothing while no order is loaded. */
val IQH78Element?.oldOrdCondPrc: BigDecimal?
    get() = this?.triggerPrice

/** The reserve (correction) price of the order as placed; nothing while no order is loaded. */
val IQH78Element?.oldReservePrc: BigDecimal?
    get() = this?.correctReservePrice

/*
 * Carries the chosen price type and three optional prices back from the chart entry dialog.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import java.math.BigDecimal

import jp.ne.alravel.varadero.enums.OrderPriceType

data class OrderPriceEntry(
    val orderPriceType: OrderPriceType,
    val price: BigDecimal?,
    val trigger: BigDecimal?,
    val reservedPrice: BigDecimal?
)

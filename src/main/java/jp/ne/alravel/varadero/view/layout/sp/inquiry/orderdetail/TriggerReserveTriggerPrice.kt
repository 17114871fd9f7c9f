/*
 * Extracts the trigger price from a conditional order, or null when the order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.CondOrder

internal object TriggerReserveTriggerPrice : (CondOrder?) -> BigDecimal? {

    override fun invoke(value: CondOrder?) = value?.triggerPrice
}

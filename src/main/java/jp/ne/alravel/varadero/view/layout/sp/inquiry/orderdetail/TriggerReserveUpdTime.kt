/*
 * Returns the update time of a conditional order, or null for a null order.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.util.Date

import jp.ne.alravel.varadero.dto.CondOrder

internal object TriggerReserveUpdTime : (CondOrder?) -> Date? {

    override fun invoke(value: CondOrder?) = value?.updTM
}

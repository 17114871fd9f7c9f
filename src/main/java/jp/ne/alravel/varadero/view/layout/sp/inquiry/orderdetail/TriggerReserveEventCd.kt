/*
 * Reads the event code from a conditional order, returning null when the order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.CondOrder
import jp.ne.alravel.varadero.enums.CondOrderStatusType

internal object TriggerReserveEventCd : (CondOrder?) -> CondOrderStatusType? {

    override fun invoke(value: CondOrder?) = value?.eventCD
}

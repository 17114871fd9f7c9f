/*
 * Payment reserve order DTO over its base class, adding a serial version and a late-initialised
 * Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BasePaymentReserveOrder
import org.kodein.di.LateInitKodein

class PaymentReserveOrder : BasePaymentReserveOrder() {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}

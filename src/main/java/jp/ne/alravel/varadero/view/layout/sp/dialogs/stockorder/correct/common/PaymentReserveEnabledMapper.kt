/*
 * Tells whether settlement reservation is enabled for an order correction. The element must hold
 * PROFIT, LOSS or PROFIT_AND_LOSS, and its isEnablePaymentReserveForOrderCorrect check must pass.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.PaymentReserveType

import io.reactivex.functions.Function

import simplex.laguna.core.rx.RxOptional

/**
 * 決済予約種別が PROFIT, LOSS, PROFIT_AND_LOSS のいずれかで, 訂正時の決済予約が有効かどうかを返すマッパー.
 */
internal object PaymentReserveEnabledMapper: Function<RxOptional<IQH78Element>, Boolean> {

    /**
     * An empty optional maps to false, because the return type is a non-null Boolean.
     */
    override fun apply(optional: RxOptional<IQH78Element>): Boolean =
        optional.value?.run {
            paymentReserveKbn in listOf(
                PaymentReserveType.PROFIT, PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS
            ) && isEnablePaymentReserveForOrderCorrect()
        } ?: false
}

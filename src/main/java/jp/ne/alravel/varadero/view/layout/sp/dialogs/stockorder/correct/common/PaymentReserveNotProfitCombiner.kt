/*
 * Returns true when both raw Boolean flags are set and the optional reserve type is anything but
 * PROFIT.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function3
import jp.ne.alravel.varadero.enums.PaymentReserveType
import simplex.laguna.core.rx.RxOptional

/**
 * 両フラグがtrueで、かつ区分がPROFIT以外の場合にtrueを返すcombine関数。
 */
class PaymentReserveNotProfitCombiner<T1 : Any, T2 : Any, T3 : Any, R : Any> : Function3<T1, T2, T3, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        val isPaymentFlag = t1 as Boolean
        val reserveType = (t2 as RxOptional<*>).value as PaymentReserveType?
        val isReservePayment = t3 as Boolean
        // An empty reserve type is not PROFIT, so (true, empty, true) gives true, while (true,
        // PROFIT, true) gives false.
        return (isPaymentFlag && (reserveType != PaymentReserveType.PROFIT) && isReservePayment) as R
    }
}

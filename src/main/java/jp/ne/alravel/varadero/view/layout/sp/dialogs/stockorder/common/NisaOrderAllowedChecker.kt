/*
 * Allows the order only when the account is not NISA, the market is not JNX, and the condition is
 * neither CLOSING nor LIMIT_OR_CLOSING_MARKET.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function3
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.TradeMarketType
import simplex.laguna.core.rx.RxOptional

internal class NisaOrderAllowedChecker<T1 : Any, T2 : Any, T3 : Any, R : Any>
  : Function3<T1, T2, T3, R> {
  override fun apply(t1: T1, t2: T2, t3: T3): R {
    val execCond = t3 as RxOptional<*>
    val mktType = t2 as RxOptional<*>
    val depositType = t1 as RxOptional<*>
    // Empty optionals pass each test because a null from the safe cast never equals an enum
    // constant; all-empty inputs give true.
    return (depositType.value as? DepositAccType != DepositAccType.NISA_ACCOUNT
        && mktType.value as? TradeMarketType != TradeMarketType.JNX
        && execCond.value as? OrderExecCondType != OrderExecCondType.CLOSING
        && execCond.value as? OrderExecCondType != OrderExecCondType.LIMIT_OR_CLOSING_MARKET)
        as R
  }
}

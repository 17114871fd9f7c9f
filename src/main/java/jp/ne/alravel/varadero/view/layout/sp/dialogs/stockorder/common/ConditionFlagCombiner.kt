/*
 * Computes an enabled flag from four inputs: a base flag, an optional execution condition, a
 * closing-allowed flag and a TSE flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function4
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.varadero.enums.OrderExecCondType

internal class ConditionFlagCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any>
  : Function4<T1, T2, T3, T4, R> {
  override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
    val tseOk = t4 as Boolean
    val closingEnabled = t3 as Boolean
    val mktType = t2 as RxOptional<*>
    val base = t1 as Boolean
    // CLOSING only matters when the TSE flag is false: base true, closing false and CLOSING gives
    // false, while other or empty conditions keep base.
    val enabled = if (!tseOk) {
      when (mktType.value as? OrderExecCondType) {
        OrderExecCondType.CLOSING -> (closingEnabled && base)
        else -> base
      }
    } else base
    return enabled as R
  }
}

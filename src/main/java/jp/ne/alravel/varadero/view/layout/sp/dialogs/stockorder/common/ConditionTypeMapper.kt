/*
 * Chooses the condition type to emit: NORMAL when the first input is true, otherwise the current
 * value if it is an OrderConditionType.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

internal class ConditionTypeMapper<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val onlyNormal = t1 as Boolean
    val currentType = t2 as RxOptional<*>
    val newType = if (onlyNormal) {
      OrderConditionType.NORMAL
    } else {
      currentType.value as? OrderConditionType
    }
    // Both branches are wrapped, so a non-matching or empty current value yields an empty
    // RxOptional.
    return RxOptional(newType) as R
  }
}

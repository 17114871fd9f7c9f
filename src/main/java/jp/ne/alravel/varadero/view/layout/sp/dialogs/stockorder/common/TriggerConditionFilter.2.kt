package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

internal class TriggerConditionFilter<T, R> : Function<RxOptional<out OrderConditionType>, Boolean> {
  companion object {
    /**
     * A single shared instance; the class has no state, so one instance can be reused everywhere.
     */
    val TRIGGER_FILTER = TriggerConditionFilter<Any, Any>()
  }

  override fun apply(it: RxOptional<out OrderConditionType>): Boolean =
    it.value == OrderConditionType.TRIGGER

}

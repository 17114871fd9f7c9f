/*
 * Predicate over optional change-order input that is true only when its conditionKbn equals
 * OrderConditionType.TRIGGER.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.models.ChangeOrderInput

import simplex.laguna.core.rx.RxOptional

internal object TriggerConditionFilter: Function<RxOptional<ChangeOrderInput>, Boolean> {
    override fun apply(it: RxOptional<ChangeOrderInput>): Boolean {
        val input = it.value
        // With an empty optional the ?. gives null, which never equals TRIGGER, so the result is
        // false.
        return input?.conditionKbn == OrderConditionType.TRIGGER
    }
}

/*
 * Tests whether an optional order element has the TRIGGER condition type. An empty optional or a
 * null conditionKbn yields false, because null never equals TRIGGER.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType

import simplex.laguna.core.rx.RxOptional

internal object TriggerConditionFilter : Function<RxOptional<IQH78Element>, Boolean> {
    override fun apply(it: RxOptional<IQH78Element>): Boolean = it.value?.conditionKbn == OrderConditionType.TRIGGER
}

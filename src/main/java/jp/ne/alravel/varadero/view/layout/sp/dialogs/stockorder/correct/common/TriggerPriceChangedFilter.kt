/*
 * Predicate over optional change-order input that is true only when an input is present and its
 * trigger price is marked changed.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.models.ChangeOrderInput

import simplex.laguna.core.rx.RxOptional

internal object TriggerPriceChangedFilter: Function<RxOptional<ChangeOrderInput>, Boolean> {
    override fun apply(it: RxOptional<ChangeOrderInput>): Boolean {
        val input = it.value
        // An empty optional gives false.
        return input != null && input.isChangedTriggerPrice
    }
}

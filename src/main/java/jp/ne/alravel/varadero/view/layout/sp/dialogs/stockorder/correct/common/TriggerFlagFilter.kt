/*
 * Predicate that is true only when the optional string is exactly "1". An empty optional or any
 * other value gives false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function

import simplex.laguna.core.rx.RxOptional

internal object TriggerFlagFilter: Function<RxOptional<String>, Boolean> {
    override fun apply(it: RxOptional<String>): Boolean {
        return it.value == "1"
    }
}

/*
 * Maps an optional string to whether it holds a value; one shared instance is used with RxJava map
 * calls.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Function
import simplex.laguna.core.rx.RxOptional

internal class ConditionStringPresentPredicate : Function<RxOptional<String>, Boolean>{
    companion object {
        val predicate =
            ConditionStringPresentPredicate()
    }

    override fun apply(it: RxOptional<String>): Boolean {
        return it.value!=null
    }
}

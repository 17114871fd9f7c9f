/*
 * Maps an optional IntervalType to true when it is TICK or when no interval is present, and to
 * false for any other interval.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.IntervalType

import simplex.laguna.core.rx.RxOptional

/**
 * ティック足が選択されているかどうかを判定する（未選択の場合は真）.
 */
internal object TickIntervalPredicate : Function<RxOptional<out IntervalType>, Boolean> {

    override fun apply(it: RxOptional<out IntervalType>): Boolean {

        // An empty optional skips the let block and falls through the elvis to true.
        return it.value?.let { it2 ->
            it2 == IntervalType.TICK
        } ?: true
    }
}

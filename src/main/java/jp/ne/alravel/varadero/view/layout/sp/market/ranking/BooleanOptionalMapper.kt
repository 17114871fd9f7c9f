/*
 * Unwraps an optional Boolean for an Rx stream, so an absent value comes out as true.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import simplex.laguna.core.rx.RxOptional

/**
 * [RxOptional]のBooleanから、存在するならそのBoolean、存在しないならTrueを返すマッパー
 */

object BooleanOptionalMapper : Function<RxOptional<Boolean>, Boolean> {

    override fun apply(it: RxOptional<Boolean>): Boolean = it.value ?: true
}

/*
 * Rx function that yields true only when the optional exchange type holds JPX; an empty optional
 * gives false, and one shared instance serves every caller.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.RankingExchangeType
import simplex.laguna.core.rx.RxOptional

internal class JpxFilter<T,R> : Function<RxOptional<out RankingExchangeType>, Boolean> {
    override fun apply(it: RxOptional<out RankingExchangeType>): Boolean {
        return it.value == RankingExchangeType.JPX
    }

    companion object {
        val instance = JpxFilter<Any, Any>()
    }
}

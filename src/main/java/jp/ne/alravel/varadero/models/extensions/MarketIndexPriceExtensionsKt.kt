/*
 * Adds stream selectors that take the change and change ratio out of optional market index prices.
 * Each selector uses a safe call, so a null price gives null.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.MarketIndexPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun Observable<RxOptional<MarketIndexPrice>?>.change(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.change }
}

fun Observable<RxOptional<MarketIndexPrice>?>.changeRatio(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.changeRatio }
}

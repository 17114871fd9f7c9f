/*
 * Narrows a stream of optional StockDetail values to one valuation figure or the nested
 * StockPrice, each through a safe call so a missing detail gives null for that field.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable

import java.math.BigDecimal

import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockPrice

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #dividendYield
@Suppress("unused")
fun Observable<RxOptional<StockDetail>>.dividendYield(): Observable<RxOptional<BigDecimal>> {
    // A null StockDetail and a null dividendYield both come out as null.
    return mapOptional { it?.dividendYield }
}

// #pbr
@Suppress("unused")
fun Observable<RxOptional<StockDetail>>.pbr(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.pbr }
}

// #per
@Suppress("unused")
fun Observable<RxOptional<StockDetail>>.per(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.per }
}

// #stockPrice
@Suppress("unused")
fun Observable<RxOptional<StockDetail>>.stockPrice(): Observable<RxOptional<StockPrice>> {
    // Unlike the BigDecimal fields, this passes on the whole nested StockPrice.
    return mapOptional { it?.stockPrice }
}

// #stockYield
@Suppress("unused")
fun Observable<RxOptional<StockDetail>>.stockYield(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.stockYield }
}

/*
 * Narrows a stream of optional quotes to a stream of a single quote field, using mapOptional with
 * a safe call so a null quote yields null. buyAmount and sellAmount only reuse the quantity
 * accessors.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.models.Quote
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * A quote without buyQuantity and a missing quote both give null.
 */
fun Observable<RxOptional<Quote>>.buyQuantity(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.buyQuantity }
}

fun Observable<RxOptional<Quote>>.buyQuoteType(): Observable<RxOptional<QuoteType>> {
    return mapOptional { value -> value?.buyQuoteType }
}

fun Observable<RxOptional<Quote>>.price(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.price }
}

fun Observable<RxOptional<Quote>>.sellQuantity(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.sellQuantity }
}

fun Observable<RxOptional<Quote>>.sellQuoteType(): Observable<RxOptional<QuoteType>> {
    return mapOptional { value -> value?.sellQuoteType }
}

// The board shows the quantities as amounts.
fun Observable<RxOptional<Quote>>.buyAmount() = buyQuantity()

/**
 * Alias of sellQuantity, paired with buyAmount.
 */
fun Observable<RxOptional<Quote>>.sellAmount() = sellQuantity()

/*
 * Splits a stream of optional IQH83 responses into optional streams of its three totals: buy
 * margin positions, sell margin positions and unrealized profit and loss. Each property maps the
 * source through mapOptional.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH83Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * A null response and a null total both map to null, because the lambda reads the field with a
 * safe call.
 */
val Observable<RxOptional<IQH83Response>>.sumBuyMarginPosition: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumBuyMarginPosition }

val Observable<RxOptional<IQH83Response>>.sumSellMarginPosition: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumSellMarginPosition }

val Observable<RxOptional<IQH83Response>>.sumUnrealizedPL: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumUnrealizedPL }

// The summary totals above as functions, the form the margin balance list's
// view model calls them in (JVM names kept apart from the properties' getters).

@JvmName("callSumBuyMarginPosition")
fun Observable<RxOptional<IQH83Response>>.getSumBuyMarginPosition(): Observable<RxOptional<BigDecimal>> = sumBuyMarginPosition

@JvmName("callSumSellMarginPosition")
fun Observable<RxOptional<IQH83Response>>.getSumSellMarginPosition(): Observable<RxOptional<BigDecimal>> = sumSellMarginPosition

/**
 * Kotlin callers still write getSumUnrealizedPL(). Only Java sees the call-prefixed name, because
 * the property's getter already compiles to getSumUnrealizedPL.
 */
@JvmName("callSumUnrealizedPL")
fun Observable<RxOptional<IQH83Response>>.getSumUnrealizedPL(): Observable<RxOptional<BigDecimal>> = sumUnrealizedPL

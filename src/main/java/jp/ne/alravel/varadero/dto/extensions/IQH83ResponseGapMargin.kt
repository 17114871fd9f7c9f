package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH83Response
import simplex.laguna.core.rx.RxOptional

// The summary totals of IQH83ResponseExtensions as functions, the form the margin balance list's
// view model calls them in.

fun Observable<RxOptional<IQH83Response>>.getSumBuyMarginPosition(): Observable<RxOptional<BigDecimal>> = sumBuyMarginPosition

fun Observable<RxOptional<IQH83Response>>.getSumSellMarginPosition(): Observable<RxOptional<BigDecimal>> = sumSellMarginPosition

fun Observable<RxOptional<IQH83Response>>.getSumUnrealizedPL(): Observable<RxOptional<BigDecimal>> = sumUnrealizedPL

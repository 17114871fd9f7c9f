/*
 * Helpers that turn a stream of optional decimals into amount text or into a profit/loss color
 * taken from the theme.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.rx.signColorWithTheme

/**
 * Formats the amount with no fraction digits; an absent amount shows the placeholder.
 */
fun Observable<RxOptional<BigDecimal>>.amountFormat() : Observable<String> {
    return this.numberFormat(0)
}

/**
 * Alias of amountFormat with the same output.
 */
fun Observable<RxOptional<BigDecimal>>.amountText() = amountFormat()

/**
 * Differs from plRateColor only in the second argument passed to signColorWithTheme: 0 here and 2
 * there.
 */
fun Observable<RxOptional<BigDecimal>>.plColor(context: Context) : Observable<Int> {
    return this.signColorWithTheme(context, 0)
}

fun Observable<RxOptional<BigDecimal>>.plRateColor(context: Context) : Observable<Int> {
    return this.signColorWithTheme(context, 2)
}

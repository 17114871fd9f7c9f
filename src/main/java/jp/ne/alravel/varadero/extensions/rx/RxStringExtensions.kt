/*
 * Rx helpers that turn each emitted string into display text by swapping or appending resource
 * strings: restoring markup characters, wrapping in plain or double-byte parentheses, and adding
 * unit suffixes. Most map one item to one item and can be chained in any order. The Stock-aware
 * unit helper instead joins two streams. The aliases near the end forward unchanged to these
 * helpers.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The replacements run in this order on the whole string, so text produced by one step is seen by
 * the later ones. When the line.separator property is null, break markers are deleted rather than
 * turned into newlines.
 */
fun Observable<String>.parse(context: Context): Observable<String> {
    return this.map {
        it.replace(context.getString(R.string.not_parsed_lt), context.getString(R.string.parsed_lt))
                .replace(context.getString(R.string.not_parsed_gt), context.getString(R.string.parsed_gt))
                .replace(context.getString(R.string.not_parsed_br), System.getProperty("line.separator")?: "")
                .replace(context.getString(R.string.not_parsed_amp), context.getString(R.string.parsed_amp))
    }
}

/**
 * Unlike putParentheses, this uses the double-byte parenthesis resources; both wrap the whole
 * item, including an empty string.
 */
fun Observable<String>.putDoubleByteParentheses(context: Context): Observable<String> {
    return this.map {
        context.getString(R.string.common_doublebyte_parenthesis_left) +
                it + context.getString(R.string.common_doublebyte_parenthesis_right)
    }
}

fun Observable<String>.putParentheses(context: Context): Observable<String> {
    return this.map {
        context.getString(R.string.common_parenthesis_left) +
                it + context.getString(R.string.common_parenthesis_right)
    }
}

fun Observable<String>.unitMillionYen(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_million_yen) }
}

fun Observable<String>.unitPercent(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_percent) }
}

fun Observable<String>.unitStock(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_stock) }
}

/**
 * combineLatest emits nothing until both streams have emitted, then re-emits whenever either
 * changes. While the stock optional is empty the result is an empty string, so the count is hidden
 * too, not shown without a unit.
 */
fun Observable<String>.unitStock(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> {
    return Observable.combineLatest(this, stock,
            BiFunction<String, RxOptional<Stock>, String> { count, st ->
                st.value?.let {
                    // The suffix comes from the Stock itself, so it can differ from the fixed
                    // unit_stock resource used by the other overload.
                    count + it.stockUnit(context)
                } ?: ""
            })
}

// The order and inquiry screens name the same unit suffixes so.
fun Observable<String>.unitStockLabel(context: Context): Observable<String> = unitStock(context)

/**
 * Forwards to the two-stream unitStock, so it inherits its empty-string result while no stock is
 * present.
 */
fun Observable<String>.unitStockValue(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> = unitStock(context, stock)

fun Observable<RxOptional<String>>.unitText(id: Int, context: Context): Observable<RxOptional<String>> {
    return this.unitText(context.getString(id))
}

/**
 * Because of the safe call, a null value stays null instead of becoming the bare unit.
 */
fun Observable<RxOptional<String>>.unitText(unit: String): Observable<RxOptional<String>> {
    return this.mapOptional { it?.plus(unit) }
}

fun Observable<String>.unitThousandStock(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_thousand_stock) }
}

fun Observable<String>.unitYen(context: Context): Observable<String> {
    return this.map { it + context.getString(R.string.unit_yen) }
}

// The inquiry screens name the same suffixes differently.
fun Observable<String>.appendPercent(context: Context) = unitPercent(context)

fun Observable<String>.withYenSuffix(context: Context) = unitYen(context)

fun Observable<String>.withQuantitySuffix(context: Context) = unitStock(context)

/**
 * Same as unitText with a resource id; the id is resolved on each call, not per item.
 */
fun Observable<RxOptional<String>>.unitTextResource(id: Int, context: Context) = unitText(id, context)

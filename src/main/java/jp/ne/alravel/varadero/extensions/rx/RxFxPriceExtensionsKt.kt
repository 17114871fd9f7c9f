/*
 * Turns a stream of optional FX quotes into formatted ask or bid text and binds it to a TextView.
 * Each bind method chooses a consumer, takes one side of the quote with priceAsk or priceBid,
 * formats it through symbolPriceFormat together with the symbol stream, and subscribes.
 * bindFxPrice delegates to the bid binding without passing a view, so only the bid side reaches
 * its callers. The caller owns the returned Disposable and must dispose it.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.rx.textWithLayout

/**
 * priceAsk のバインド
 */
fun Observable<RxOptional<FxPrice>>.bindAskPrice(
    to: TextView,
    symbol: Observable<RxOptional<Symbol>>,
    withLayout: Boolean = false,
    view: View? = null
): Disposable {
    // With withLayout, textWithLayout is given view as well; otherwise view is ignored
    // and the plain RxTextView text consumer is used.
    val consumer: Consumer<in CharSequence> = if (withLayout) {
        to.textWithLayout(view)
    } else {
        RxTextView.text(to)
    }
    // The price is formatted alongside the symbol stream, using FractionType.UNSPECIFIED and the
    // number_format_default string read from the TextView's own context.
    return priceAsk()
        .symbolPriceFormat(symbol, false, FractionType.UNSPECIFIED, to.context.getString(R.string.number_format_default))
        .subscribe(consumer)
}

/**
 * priceAsk の変換
 */
fun Observable<RxOptional<FxPrice>>.priceAsk(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.ask }

/**
 * priceBid のバインド
 */
fun Observable<RxOptional<FxPrice>>.bindBidPrice(
    to: TextView,
    symbol: Observable<RxOptional<Symbol>>,
    withLayout: Boolean = false,
    view: View? = null
): Disposable {
    // This is the same consumer choice as in the ask binding.
    val consumer: Consumer<in CharSequence> = if (withLayout) {
        to.textWithLayout(view)
    } else {
        RxTextView.text(to)
    }
    return priceBid()
        .symbolPriceFormat(symbol, false, FractionType.UNSPECIFIED, to.context.getString(R.string.number_format_default))
        .subscribe(consumer)
}

/**
 * priceBid の変換
 */
fun Observable<RxOptional<FxPrice>>.priceBid(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.bid }

/**
 * The home screen shows an exchange rate by its bid.
 */
fun Observable<RxOptional<FxPrice>>.bindFxPrice(to: TextView, symbol: Observable<RxOptional<Symbol>>, withLayout: Boolean = false) =
    bindBidPrice(to, symbol, withLayout)

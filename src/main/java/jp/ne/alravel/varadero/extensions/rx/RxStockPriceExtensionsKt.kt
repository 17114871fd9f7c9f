/*
 * Binds stock price streams to TextViews, formatting with FractionType.VARIABLE and the
 * number_format_default text as fallback. Each binder subscribes at once and returns the
 * subscription, so the caller owns disposal; the price-change path turns a StockPrice into a
 * change pair, then sets both the text and a colour from changeColorWithTheme.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.changeWithFluctuatingBasePrice
import jp.ne.alravel.varadero.models.extensions.last
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.rx.changeColorWithTheme

fun Observable<RxOptional<StockPrice>>.bindVariableFractionLastPrice(to: TextView, stock: Observable<RxOptional<Stock>>): Disposable {
    return last
        .stockPriceFormat(stock, false, FractionType.VARIABLE, to.context.getString(R.string.number_format_default))
        .subscribe(to.text())
}

fun Observable<RxOptional<StockPrice>>.bindVariableFractionPriceChange(to: TextView, stock: Observable<RxOptional<Stock>>): Disposable {
    // The pair built here is handed to the pair binder below, which does all the subscribing.
    return changeWithFluctuatingBasePrice()
        .bindVariableFractionStockPriceChange(to, stock)
}

fun Observable<RxOptional<Pair<BigDecimal?, BigDecimal?>>>.bindVariableFractionStockPriceChange(to: TextView, stock: Observable<RxOptional<Stock>>): Disposable {
    val disposables = CompositeDisposable()
    // The upstream is subscribed twice, once for the signed text and once for the colour;
    // disposing the returned CompositeDisposable ends both.
    stockChangePriceFormat(stock, true, FractionType.VARIABLE, to.context.getString(R.string.number_format_default))
        .subscribe(to.text())
        .addTo(disposables)

    mapOptional {
            // Only the change, the pair's first element, drives the colour; the second element
            // affects the text alone.
            it?.first
        }
        .changeColorWithTheme(to.context)
        .subscribe(to.color())
        ?.addTo(disposables)
    return disposables
}

/**
 * The board colours its rows against the stock's current (base) price.
 */
fun Observable<RxOptional<StockPrice>>.basePrice(): Observable<RxOptional<BigDecimal>> = last

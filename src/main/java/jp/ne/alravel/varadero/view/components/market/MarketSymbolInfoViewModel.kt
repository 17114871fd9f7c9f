/*
 * Holds the displayed symbol, its price and its price-change state as optional subjects that views
 * observe, plus a delay type that starts as real time. Callers feed them in one of two ways.
 * bindSymbol routes each present price through updatePrice, which builds the state itself.
 * bindPrices forwards both streams exactly as given. Each bind returns a single disposable
 * grouping its subscriptions, and the caller disposes it to stop feeding.
 */
package jp.ne.alravel.varadero.view.components.market

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.view.components.symbolprice.PriceState
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap

open class MarketSymbolInfoViewModel {

    val symbolSubject = optionalSubject<Symbol>()
    var priceSubject = optionalSubject<SymbolPrice>()
        private set
    var priceUpdateSubject = optionalSubject<PriceState>()
        private set
    var delayTypeSubject = BehaviorSubject.createDefault(DelayType.REAL_TIME)
        private set

    fun bindSymbol(
            symbol: Observable<RxOptional<Symbol>>,
            symbolPrice: Observable<RxOptional<SymbolPrice>>): Disposable {
        val disposables = CompositeDisposable()
        symbol.bindTo(symbolSubject).addTo(disposables)
        // Empty optionals are dropped here, so an absent price leaves the last price and state in
        // place.
        symbolPrice.unwrap().subscribe(::updatePrice).addTo(disposables)
        return disposables
    }

    fun bindPrices(
            price: Observable<RxOptional<SymbolPrice>>,
            priceUpdate: Observable<RxOptional<PriceState>>): Disposable {
        val disposables = CompositeDisposable()
        price.bindTo(priceSubject).addTo(disposables)
        priceUpdate.bindTo(priceUpdateSubject).addTo(disposables)
        return disposables
    }

    fun updatePrice(price: SymbolPrice) {
        priceSubject.onNextOptional(price)
        // When no state has been emitted yet, a fresh PriceState is the base for the first price.
        val priceState = priceUpdateSubject.optionalValue() ?: PriceState()
        priceUpdateSubject.onNextOptional(priceState.withNewPrice(price))
    }
}

/*
 * Cell model for a stock row that keeps the stock and a delay flag and exposes the shared price
 * stream narrowed to stock prices.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import io.reactivex.Observable

import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

open class StockListCellModel(symbol: Stock, private val delayed: Boolean)
  : SymbolPriceModel(symbol) {

  val stock = symbol
  val stockPriceObservable: Observable<RxOptional<StockPrice>> =
      priceSubject.mapOptional { it as? StockPrice }

  val isDelayed: Boolean
    get() = delayed
}

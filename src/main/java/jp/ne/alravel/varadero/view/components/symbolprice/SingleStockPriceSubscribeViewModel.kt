/*
 * Polls prices for one selected stock and republishes each reply into a shared BehaviorSubject.
 * The stock subscriber is resolved from Kodein through a lambda handed to PollingViewModel. The
 * stock stream's current value acts as a gate, so a reply for a stock that is no longer selected
 * is dropped. emitQuotePrice fills the subject from the cached quote without waiting for a poll.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import jp.ne.alravel.varadero.dto.IQH31Response
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.service.StockPriceCache
import jp.ne.alravel.varadero.view.components.PollingViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional

class SingleStockPriceSubscribeViewModel(override val kodein: Kodein,
                                         val stock: Observable<RxOptional<Stock>>,
                                         val stockPrice: BehaviorSubject<RxOptional<StockPrice>>)
  : PollingViewModel<Stock, IQH31Response>(subscriberAccessor = { kodein.direct.instance<StockPriceSubscriber>() }),
    KodeinAware {

  init {
    // Only publish responses that still belong to the currently selected stock
    receiveProcessing = { symbol, response ->
      if (stock.evaluateValue().value == symbol)
        stockPrice.onNextOptional(response.stockDetail.stockPrice)
    }
  }

  // Empty when no stock is selected, otherwise a one-element list that serves as the polling
  // target.
  val stockList: List<Stock>
    get() = listOfNotNull(stock.evaluateValue().value)

  // Does nothing when no stock is selected; otherwise it emits the cached QUOTE price for that
  // stock.
  fun emitQuotePrice() {
    stock.evaluateValue().value
        ?.let { stockPrice.onNextOptional(StockPrice.findPriceByStock(it, StockPriceCache.Type.QUOTE)) }
  }
}

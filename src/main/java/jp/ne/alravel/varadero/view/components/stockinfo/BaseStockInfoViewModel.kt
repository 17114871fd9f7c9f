/*
 * Keeps the stock, its price and the price state for one stock-info view in BehaviorSubjects, so
 * any later subscriber gets the latest value at once. Callers feed it in one of two ways.
 * bindPriceInputs forwards ready-made price and price-state streams. bindStockInputs forwards the
 * stock and routes each price through updatePrice, which builds the state here. Each bind method
 * returns one Disposable that the caller must dispose to stop the forwarding.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.getName
import jp.ne.alravel.varadero.view.components.symbolprice.PriceState
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap

private typealias StockOptionalSubject = BehaviorSubject<RxOptional<Stock>>
private typealias StockPriceOptionalSubject = BehaviorSubject<RxOptional<StockPrice>>
private typealias PriceUpdateOptionalSubject = BehaviorSubject<RxOptional<PriceState>>
private typealias BoolSubject = BehaviorSubject<Boolean>

open class BaseStockInfoViewModel {
  val stock: StockOptionalSubject = optionalSubject()
  val price: StockPriceOptionalSubject = optionalSubject()
  // The setters are private, so outside code can push values into priceUpdate and busy but cannot
  // swap the subjects that views already observe.
  var priceUpdate: PriceUpdateOptionalSubject = optionalSubject()
    private set
  var busy: BoolSubject = booleanSubject(false)
    private set

  /**
   * Prices are delayed while nobody is logged in: the price requests then go to their delayed API
   * ids (IQH31Request.API_ID_DELAY and the like).
   */
  val isDelayed: Observable<Boolean> by lazy { Stock.loginSessionHolder.loginState.map { !it } }

  fun bindPriceInputs(
    price: Observable<RxOptional<StockPrice>>,
    priceUpdate: Observable<RxOptional<PriceState>>
  ): Disposable {
    val disposable = CompositeDisposable()
    // Both streams are attached to this instance's subjects, and both subscriptions go into a
    // single CompositeDisposable, so one dispose call ends both.
    price.bindTo(this.price).addTo(disposable)
    priceUpdate.bindTo(this.priceUpdate).addTo(disposable)
    return disposable
  }

  fun bindStockInputs(
    stock: Observable<RxOptional<Stock>>,
    stockPrice: Observable<RxOptional<StockPrice>>
  ): Disposable {
    val disposable = CompositeDisposable()
    stock.bindTo(this.stock).addTo(disposable)
    // unwrap lets only present prices through, so an empty stockPrice leaves price and priceUpdate
    // at their last values instead of clearing them.
    stockPrice.unwrap().subscribe(this::updatePrice).addTo(disposable)
    return disposable
  }

  // When the current stock gives no name, for example because no stock is set, mapDefault
  // substitutes the delisted-stock string, so the stream always emits text.
  fun getStockDisplayName(context: Context): Observable<String> {
    return getName(stock)
      .mapDefault(context.getString(R.string.component_stock_info_view_delisted_stock_name))
  }

  // Publishes the new price and merges it into the current price state (or a fresh one).
  fun updatePrice(price: StockPrice) {
    this.price.onNextOptional(price)
    // With no state yet, the first price starts from a default PriceState, and each later price is
    // merged onto the previous state.
    val update = priceUpdate.optionalValue() ?: PriceState()
    priceUpdate.onNextOptional(update.withNewPrice(price))
  }
}

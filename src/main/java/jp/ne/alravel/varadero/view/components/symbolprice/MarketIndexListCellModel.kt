/*
 * Cell model for a market index row that passes its delay type up to SymbolPriceModel and narrows
 * the shared price stream to index prices.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import io.reactivex.Observable

import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.view.components.market.DelayType

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

class MarketIndexListCellModel(symbol: MarketIndex,
                               delayType: DelayType)
  : SymbolPriceModel(symbol, delayType) {

  /**
   * The safe cast gives null for any emitted price that is not a MarketIndexPrice.
   */
  private val marketIndexPriceObservable: Observable<RxOptional<MarketIndexPrice>> =
      priceSubject.mapOptional { it as? MarketIndexPrice }
}

/*
 * Narrows the shared price stream of a foreign-exchange list cell to FX prices only.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import io.reactivex.Observable

import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.ForeignExchange

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

class FxListCellModel(symbol: ForeignExchange)
  : SymbolPriceModel(symbol) {

  /**
   * The safe cast gives null for any emitted price that is not an FxPrice.
   */
  private val fxPriceObservable: Observable<RxOptional<FxPrice>> =
      priceSubject.mapOptional { it as? FxPrice }
}

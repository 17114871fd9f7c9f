package jp.ne.alravel.varadero.view.components.symbolprice

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.market.DelayType
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.DiffableItem

/**
 * 銘柄ごとの価格を保持するモデル。
 */
open class SymbolPriceModel(
    anySymbol: Symbol,
    val delayType: DelayType = DelayType.REAL_TIME
) : DiffableItem {

  val symbol = anySymbol

  /**
   * Diffing is keyed on the symbol's primary key.
   */
  override val diffIdentifier = symbol.primaryKey

  /**
   * 値を保持する BehaviorSubject。
   */
  val priceSubject = optionalSubject<SymbolPrice>()

  /**
   * 値の状態を保持する BehaviorSubject。
   */
  private val stateSubject = BehaviorSubject.createDefault(PriceState())

  /**
   * 値の状態を流す Observable (単一ストリーム化)。
   */
  val stateStream = stateSubject.asRxOptional()

  /**
   * 値の反映。
   */
  fun onPriceUpdate(price: SymbolPrice) {
    // Quotes for other symbols are dropped, so neither subject emits for them.
    if (price.abstractedSymbol != symbol) return
    priceSubject.onNextOptional(price)
    // Each update yields a new PriceState with the old current price as previous, a fresh
    // timestamp and no notified keys.
    stateSubject.onNext(stateSubject.someValue.withNewPrice(price))
  }

  /**
   * A matching identifier is not enough. Only the very same instance counts as equal, so a rebuilt
   * model is always treated as changed.
   */
  override fun isEqualsToObject(item: Any): Boolean =
    item is SymbolPriceModel && diffIdentifier == item.diffIdentifier && this === item
}

/** The price cell model of any symbol (a market index or an exchange rate) under the name the market screen uses. */
typealias AnySymbolPriceCellModel = SymbolPriceModel

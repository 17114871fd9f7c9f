/*
 * Exposes the shared price stream cast to FxPrice; a failed cast gives null before mapOptional.
 */
package jp.ne.alravel.varadero.view.components.market

import jp.ne.alravel.varadero.models.FxPrice
import simplex.laguna.core.rx.mapOptional

class FxInfoViewModel : MarketSymbolInfoViewModel() {
    val fxPrice = priceSubject.mapOptional { it as? FxPrice }
}

/*
 * Extends the symbol info view model with a country-name stream taken from the current symbol when
 * it is a market index.
 */
package jp.ne.alravel.varadero.view.components.market

import jp.ne.alravel.varadero.models.MarketIndex
import simplex.laguna.core.rx.mapOptional

class MarketIndexInfoViewModel : MarketSymbolInfoViewModel() {
    // Country name of the index; none for Japanese indices
    val countryName = symbolSubject.mapOptional {
        (it as? MarketIndex)?.run {
            if (this.countryCode == "JPN") {
                return@mapOptional null
            }
            return@run this.countryName
        }
    }
}

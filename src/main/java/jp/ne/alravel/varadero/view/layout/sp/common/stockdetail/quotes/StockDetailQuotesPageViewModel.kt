/*
 * Holds the last close price and the quotes for the stock detail quotes page as optional subjects,
 * which the fragment fills from shared data and binds to the board.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.quotes

import jp.ne.alravel.varadero.models.Quotes
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel
import java.math.BigDecimal
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.optionalSubject

class StockDetailQuotesPageViewModel(kodein: Kodein) : StockDetailBaseViewModel(kodein) {

    @RxField
    val priceSubject = optionalSubject<BigDecimal>()

    @RxField
    val quotesSubject = optionalSubject<Quotes>()

    override val kodein: Kodein = kodein
}

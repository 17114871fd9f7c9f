/*
 * Derives a change pair from a search result.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.StockSearchResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun Observable<RxOptional<StockSearchResult>>.changeWithPrice(): Observable<RxOptional<Pair<BigDecimal?, BigDecimal?>>> {
    return mapOptional {
        it?.let {
            // The pair is (change, last − change): last 1050 and change 50 give (50, 1000); with
            // no change it is (null, last).
            it.change?.let {change ->
                it.change to it.last?.subtract(change)
            } ?: (it.change to it.last)
        }
    }
}

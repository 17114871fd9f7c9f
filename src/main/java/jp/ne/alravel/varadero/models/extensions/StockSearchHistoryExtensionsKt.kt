/*
 * Lists stock search history entries through the companion's dao, ordered by the given terms and
 * optionally limited, and maps a stream of optional entries to their search date.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.util.Date
import jp.ne.alravel.varadero.models.StockSearchHistory
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.dataaccess.OrderingTerm

fun StockSearchHistory.Companion.find(
    vararg orderings: OrderingTerm,
    limit: Int? = null
): List<StockSearchHistory> = dao.find(orderings.toList(), limit)

val Observable<RxOptional<StockSearchHistory>>.searchDate: Observable<RxOptional<Date>>
    get() = mapOptional { it?.searchDate }

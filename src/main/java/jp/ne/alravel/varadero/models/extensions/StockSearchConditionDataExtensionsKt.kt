/*
 * Lists saved stock search conditions through the companion's dao, and maps streams of optional
 * conditions to their name or search type via mapOptional.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.StockSearchConditionData
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.dataaccess.OrderingTerm

/**
 * The vararg orderings become a list, and a null limit is passed through to dao.find unchanged.
 */
fun StockSearchConditionData.Companion.find(
    vararg orderings: OrderingTerm,
    limit: Int? = null
): List<StockSearchConditionData> = dao.find(orderings.toList(), limit)

val Observable<RxOptional<StockSearchConditionData>>.searchConditionName: Observable<RxOptional<String>>
    get() = mapOptional { it?.searchConditionName }

val Observable<RxOptional<StockSearchConditionData>>.searchType: Observable<RxOptional<StockSearchType>>
    get() = mapOptional { it?.searchType }

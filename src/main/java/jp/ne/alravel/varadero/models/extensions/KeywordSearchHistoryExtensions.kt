package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.KeywordSearchHistory
import simplex.laguna.dataaccess.OrderingTerm

//region Find
fun KeywordSearchHistory.Companion.find(
        orderings: Array<OrderingTerm>,
        limit: Int? = null
): List<KeywordSearchHistory> = this.dao.find(
        orderings.toList(),
        limit
)


//endregion

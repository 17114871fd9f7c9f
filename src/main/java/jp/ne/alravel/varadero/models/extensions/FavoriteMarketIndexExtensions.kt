/*
 * Makes field-by-field copies of favourite market indexes and loads them through the dao in the
 * caller's orderings, capped by an optional limit; copyIndex is only another name for clone.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import simplex.laguna.dataaccess.OrderingTerm

//region Clone
fun FavoriteMarketIndex.clone(): FavoriteMarketIndex {
    val index = FavoriteMarketIndex(
        this.symbolType,
        this.code,
        this.exchangeCode
    )

    // Fields outside the constructor are copied one by one; any field left out here keeps the
    // value the constructor gives.
    index.sortOrder = this.sortOrder
    index.initialSortOrder = this.initialSortOrder
    index.visible = this.visible
    index.symbol = this.symbol

    return index
}

//endregion
//region Find
fun FavoriteMarketIndex.Companion.find(
        orderings: Array<OrderingTerm>,
        limit: Int? = null
): List<FavoriteMarketIndex> = this.dao.find(
        orderings.toList(),
        limit
)


//endregion

fun FavoriteMarketIndex.copyIndex() = clone()

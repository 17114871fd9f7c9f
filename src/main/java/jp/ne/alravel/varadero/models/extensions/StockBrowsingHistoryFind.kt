/*
 * Companion-level lookup for browsing histories, sorted by the given ordering terms, which are
 * converted to a list and passed to the dao with an optional limit.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.StockBrowsingHistory
import simplex.laguna.dataaccess.OrderingTerm

fun StockBrowsingHistory.Companion.findStockBrowsingHistories(orderings: Array<out OrderingTerm>, limit: Int? = null): List<StockBrowsingHistory> {
    return this.dao.findStockBrowsingHistories(orderings.toList(), limit)
}

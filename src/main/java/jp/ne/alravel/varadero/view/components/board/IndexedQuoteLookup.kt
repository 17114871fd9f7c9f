/*
 * Picks the quote at a fixed index, or null when the list is null or too short.
 */
package jp.ne.alravel.varadero.view.components.board

import jp.ne.alravel.varadero.models.Quote

internal class IndexedQuoteLookup(private val index: Int) : (List<Quote>?) -> Quote? {
    override fun invoke(quotes: List<Quote>?): Quote? {
        return quotes?.getOrNull(index)
    }
}

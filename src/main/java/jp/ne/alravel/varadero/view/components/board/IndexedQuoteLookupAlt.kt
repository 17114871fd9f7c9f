/*
 * Same lookup as IndexedQuoteLookup; for example, index 2 on a two-quote list yields null.
 */
package jp.ne.alravel.varadero.view.components.board

import jp.ne.alravel.varadero.models.Quote

internal class IndexedQuoteLookupAlt(private val index: Int) : (List<Quote>?) -> Quote? {
    override fun invoke(quotes: List<Quote>?): Quote? {
        return quotes?.getOrNull(index)
    }
}

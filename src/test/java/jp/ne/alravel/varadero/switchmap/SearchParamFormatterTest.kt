/*
 * Checks the strings SearchParamFormatter produces for market flags, sort codes and dates, as they
 * are sent in the stock search request.
 */
package jp.ne.alravel.varadero.switchmap

import java.util.Date
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType
import org.junit.Assert.assertEquals
import org.junit.Test

/** Wire formats of the stock search request parameters. */
class SearchParamFormatterTest {

    @Test
    fun marketsSortsAndDatesTakeTheirWireForm() {
        // TSE is listed twice, yet only two flags are set in the seven-character string; a null
        // list sets none.
        assertEquals("0000101", SearchParamFormatter.formatMarketTypes(listOf(MarketType.TSE, MarketType.JNX, MarketType.TSE)))
        assertEquals("0000000", SearchParamFormatter.formatMarketTypes(null))

        val sent = mutableListOf<String>()
        val targets = listOf(StockSearchSortType.VOLUME_ASC, StockSearchSortType.VOLUME_DESC)
        // applySort passes its code to the callback. A sort type that is not among the targets,
        // like PBR_DESC, gives "0", and so does no sort type at all.
        SearchParamFormatter.applySort(StockSearchSortType.VOLUME_DESC, SortOrder.DESC, targets) { sent += it }
        SearchParamFormatter.applySort(StockSearchSortType.PBR_DESC, SortOrder.DESC, targets) { sent += it }
        SearchParamFormatter.applySort(null, SortOrder.ASC, targets) { sent += it }
        assertEquals(listOf("2", "0", "0"), sent)

        // 2024-01-31 15:30 UTC is already 1 February in Tokyo.
        assertEquals("20240201", SearchParamFormatter.formatDate(Date(1706715000000L)))
        // A null date formats to no text at all.
        assertEquals("", SearchParamFormatter.formatDate(null))
    }
}

package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.SearchMarketType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The change-ratio ranking request and its answer, as RankingData builds and reads them. */
class RankingRoundTripTest {

    @Test
    fun rankingRequestCarriesTheMarketCodeAndTheAnswerFillsRows() {
        val request = IQH70Request().apply {
            schMktcd = SearchCodeConverter.toMarketCode(MarketType.TSE_1ST)
            kubun = "2"
        }
        assertEquals(listOf("schMktcd" to "21", "kubun" to "2"), request.toGwRequestBody())

        val row = listOf("1", "7203", "2,500", "-10", "-0.4", "Motor", "", "1", "0", "1", "0", "0")
        val response = IQH70Response()
        // The stated count is 3 but the body holds one row, so the list stops at the body's end.
        response.fillGwResponse(listOf("3") + row)
        val first = response.list!!.single()
        assertEquals(SearchMarketType.TSE, first.searchMarketType)
        assertEquals("7203", first.stockCode)
        assertEquals(BigDecimal("2500"), first.lastPrice)
        assertEquals(BigDecimal("-0.4"), first.changeRatio)

        val again = IQH70Response().apply { fillGwResponse(listOf("1") + row) }.list!!.single()
        assertFalse(again.isUpdated(first))
        again.lastPrice = BigDecimal("2490")
        assertTrue(again.isUpdated(first))
    }
}

/*
 * Checks the data layer's parsing pieces one at a time under the default JUnit runner: market code
 * tables, the split of a raw gateway body into parts, the gateway date and flag parsers, page
 * copying, and the filling of response objects from flat string lists. Each test builds its input
 * by hand and compares it against literal expectations, with expected instants built by the tokyo
 * helper. In the response tests the position of each string in the list decides which property it
 * lands in, so moving a field shifts every later one.
 */
package jp.ne.alravel.varadero.dto

import java.util.Calendar
import java.util.TimeZone

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dao.http.RawGwResponse
import jp.ne.alravel.varadero.data.api.converter.parser.isOneFlag
import jp.ne.alravel.varadero.data.api.converter.parser.parseCompactDate
import jp.ne.alravel.varadero.data.api.converter.parser.parseDateTime
import jp.ne.alravel.varadero.data.api.converter.parser.parseHourMinute
import jp.ne.alravel.varadero.dto.base.BaseIAH07Response
import jp.ne.alravel.varadero.dto.base.BaseIQH39Response
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.models.Stock

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DtoLayerTest {

    /**
     * Builds the expected instant for a wall-clock time in Asia/Tokyo; the month is given
     * one-based and shifted because Calendar months start at zero, and milliseconds are cleared
     * because set() leaves the current time's milliseconds in place.
     */
    private fun tokyo(y: Int, mo: Int, d: Int, h: Int = 0, mi: Int = 0, s: Int = 0) =
        Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply {
            set(y, mo - 1, d, h, mi, s)
            set(Calendar.MILLISECOND, 0)
        }.time

    @Test
    fun marketCodesRoundTripAndUnknownCodesGiveNull() {
        // Every market type must survive both code tables, to its hts code and back and to its
        // database value and back.
        SearchMarketType.values().forEach {
            assertEquals(it, SearchMarketType.fromHtsValue(it.htsValue))
            assertEquals(it, SearchMarketType.fromDatabaseValue(SearchMarketType.toDatabaseValue(it)))
        }
        assertEquals("91", SearchMarketType.EXCEPT_JNX.htsValue)
        // A code with no entry comes back as null rather than throwing.
        assertNull(SearchMarketType.fromHtsValue("01"))
    }

    @Test
    fun gzipTsvFramingKeepsTabsOfTheSeventhPart() {
        // Seven tab-separated fields plus a tab inside the last one: with a limit of 7 the split
        // stops after six tabs, so the seventh part keeps z, tab, data together, and the empty
        // third field still counts as a part.
        val body = "1.0\t00000\t\t20240131093015\tS1\t0\tz\tdata".toByteArray()
        val parts = ByteSplitter.split(body, 7).map { String(it) }
        assertEquals(listOf("1.0", "00000", "", "20240131093015", "S1", "0", "z\tdata"), parts)
        // Input without any tab gives an empty list, not one part holding the whole body.
        assertArrayEquals(arrayOf<Any>(), ByteSplitter.split("no-tab".toByteArray(), 7).toTypedArray())
    }

    @Test
    fun gatewayDatesAreReadInTokyoTime() {
        assertEquals(tokyo(2024, 1, 31), "20240131".parseCompactDate())
        // A compact date that is not digits gives null instead of an exception.
        assertNull("--------".parseCompactDate())
        assertEquals(tokyo(2024, 1, 31, 9, 30, 15), "2024-01-31 09:30:15".parseDateTime())
        assertNull("0".parseHourMinute())
        // Only "1" counts as set; any other value, 2 included, reads as false.
        assertTrue("1".isOneFlag())
        assertFalse("2".isOneFlag())
    }

    @Test
    fun pageCopyGetsItsOwnListObject() {
        // The identity check fails if copyTo only shares the reference, which would let edits to
        // one page's list show up in the other.
        val model = NextKeyPaginate<String>().apply { list = mutableListOf("a") }
        val copy = NextKeyPaginate<String>()
        model.copyTo(copy)
        assertEquals(listOf("a"), copy.list)
        assertFalse(copy.list === model.list)
    }

    @Test
    fun headerFieldsBecomeCommonDataAndTheRestIsTheBody() {
        // The first six strings form the common header and the rest, here just x, is the body; the
        // only "1" among the header fields turns into a true new-terms flag.
        val parsed = RawGwResponse.parse(listOf("1.0", "00000", "", "20240131093015", "S1", "1", "x"))
        val common = GwResponse.CommonData.from(parsed.common)
        assertEquals("00000", common.stateCode)
        assertEquals(tokyo(2024, 1, 31, 9, 30, 15), common.serverDatetime)
        assertEquals(true, common.newTermsFlag)
        assertEquals(listOf("x"), parsed.body)
        // Exactly six parts give an empty body, and a blank server time gives a null
        // serverDatetime rather than an error.
        assertNull(GwResponse.CommonData.from(RawGwResponse.parse(listOf("1.0", "", "", "", "", "")).common).serverDatetime)
    }

    @Test
    fun stockSearchPageReadsCountedRowsAndStopsAtTheBodyEnd() {
        val row = listOf("1", "7203", "2,500.5", "0930", "-10", "-0.4", "100", "250050", "1", "250050",
            "9.5", "1.1", "2.5", "1", "1", "3", "0", "1", "0")
        val response = object : BaseIQH39Response() {}
        // The header is the total 45, C1 and an empty field, then 2 as the row count; only one row
        // follows, so the list ends at the body's end with one element, and the grouped price
        // 2,500.5 parses to 2500.5.
        response.fillGwResponse(listOf("45", "C1", "") + "2" + row)
        assertEquals(45, response.resultTotalCount)
        assertNull(response.time)
        val element = response.list!!.single()
        assertEquals(SearchMarketType.TSE, element.thjcd)
        assertEquals(BigDecimal("2500.5"), element.gzane)
        assertEquals(3, element.margintrd_unlimitedflag)
        assertEquals("1", element.mainthjcd)
    }

    @Test
    fun versionCheckListsFollowTheirCounts() {
        val response = object : BaseIAH07Response() {}
        // Each version list is a count followed by its entries: 1 then 14 gives one OS version,
        // zero counts give empty lists rather than null, and 1 then a.zip and T1 give one client
        // resource; the empty second field leaves verData null.
        response.fillGwResponse(listOf("2.0", "", "5", "1", "14", "0", "x", "0", "1", "a.zip", "T1"))
        assertEquals("2.0", response.verAppli)
        assertNull(response.verData)
        assertEquals(listOf("14"), response.verOS!!.map { it.ver })
        assertEquals(emptyList<Any>(), response.verDenyApp)
        assertEquals(emptyList<Any>(), response.verDenyOS)
        assertEquals("a.zip" to "T1", response.clientResource!!.single().let { it.file to it.token })
    }

    @Test
    fun marginBalanceSellAndBuyFiguresKeepTheirOwnSides() {
        // Four distinct figures, one negative, so a sell value landing in a buy field or a lost
        // sign would show in the comparisons below.
        val response = IQH08Response().apply {
            uriseidsmjk = BigDecimal("1200")
            uriseidjsbi = BigDecimal("-300")
            kaiitbasmjk = BigDecimal("4500")
            kaiitbajsbi = BigDecimal("600")
        }
        val balance = response.toStockMarginTradingBalance(Stock("7203", "1"))
        assertEquals(BigDecimal("1200"), balance.systemSellBalance)
        assertEquals(BigDecimal("-300"), balance.systemLastWeekSellBalance)
        assertEquals(BigDecimal("4500"), balance.generalBuyBalance)
        assertEquals(BigDecimal("600"), balance.generalLastWeekBuyBalance)
    }
}

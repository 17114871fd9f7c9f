package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceListSortOrder
import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceListSortTerm
import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceSummaryListSortTerm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The gateway code tables of the order enums and the margin balance sort split. */
class EnumCodesTest {

    private fun <E : Enum<E>> assertInverse(values: Array<E>, code: (E) -> String, parse: (String) -> E?) =
        values.forEach { assertEquals(it, parse(code(it))) }

    @Test
    fun orderCodeTablesAreTheirOwnInverseAndGapsGiveNull() {
        assertInverse(TradeType.values(), { it.htsValue }, TradeType::fromHtsValue)
        assertInverse(RefundDisplayType.values(), { it.htsValue }, RefundDisplayType::fromHtsValue)
        assertInverse(OrderExecCondType.values(), { it.htsValue }, OrderExecCondType::fromHtsValue)
        assertInverse(TradeMarketType.values(), { it.htsValue }, TradeMarketType::fromHtsValue)
        // TradeType skips 14 to 23; the actual-close pair lists BUY (10) before SELL (11).
        (14..23).forEach { assertNull(TradeType.fromHtsValue(it.toString())) }
        assertEquals("10", TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE.htsValue)
        // The trade market code of JNX is 11; 4 is its exchange code, not a trade market code.
        assertEquals(TradeMarketType.JNX, TradeMarketType.fromHtsValue("11"))
        assertNull(TradeMarketType.fromHtsValue("4"))
        assertEquals("1,2", listOf(MarginType.GENERAL_INDEFINITE, MarginType.GENERAL_SHORT).joinToString(",") { it.htsValue })
    }

    @Test
    fun marginBalanceSortSplitsIntoTermAndDirection() {
        assertEquals(MarginBalanceListSortTerm.UNREALIZED_PL, MarginBalanceListSortType.PL_DESC.marginBalanceListSortTerm())
        assertEquals(SortOrder.DESC, MarginBalanceListSortType.PL_DESC.marginBalanceListSortOrder())
        assertEquals(SortOrder.ASC, MarginBalanceListSortType.TRADE_PRICE_ASC.marginBalanceListSortOrder())
        assertEquals("6", MarginBalanceListSortType.TRADE_PRICE_ASC.marginBalanceListSortTerm().htsValue)
        // The summary list has no execution-date term and numbers its terms one lower after it.
        assertEquals("5", MarginBalanceListSortType.TRADE_PRICE_ASC.marginBalanceSummaryListSortTerm()?.htsValue)
        assertNull(MarginBalanceListSortType.EXEC_DATE_DESC.marginBalanceSummaryListSortTerm())
    }
}

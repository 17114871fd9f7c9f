/*
 * Runs as plain JUnit against the mapping functions in both directions, from app interval to
 * library bar type and back, then checks the decimal string sent to the gateway.
 */
package jp.ne.alravel.varadero.extensions

import java.math.BigDecimal
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.varadero.enums.IntervalType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.macaron.chart.data.AbstractTimeDataset.Interval

/** How the app's chart intervals map onto the chart library's, and the gateway's number form. */
class ChartMappingsTest {

    @Test
    fun minuteIntervalsAreIntradayAndFallBackToTheFinerLibraryInterval() {
        assertTrue(IntervalType.TWO_MINUTES.isIntradayChart())
        assertFalse(IntervalType.DAY.isIntradayChart())
        val setting = ChartSetting()
        // FOUR_MINUTES maps to MINUTE and SIXTY_MINUTES to THIRTY_MINUTES; the second call goes
        // through the ChartSetting extension form, so both entry points are covered.
        ChartMappings.setIntervalType(setting, IntervalType.FOUR_MINUTES)
        assertEquals(Interval.MINUTE, setting.barType)
        setting.setIntervalType(IntervalType.SIXTY_MINUTES)
        assertEquals(Interval.THIRTY_MINUTES, setting.barType)
    }

    @Test
    fun libraryIntervalsBelowADayComeBackAsOneMinute() {
        assertEquals(IntervalType.ONE_MINUTE, IntervalType.toIntervalType(Interval.FIFTEEN_MINUTES))
        assertEquals(IntervalType.WEEK, IntervalType.toIntervalType(Interval.WEEK))
        // The AssertionError is reached only if the call returns; the empty catch accepts only
        // IllegalStateException, so any other exception still fails the test.
        try {
            IntervalType.toIntervalType(Interval.UNKNOWN)
            throw AssertionError("UNKNOWN has no app interval")
        } catch (e: IllegalStateException) {
        }
    }

    @Test
    fun decimalsGoToTheGatewayWithoutGrouping() {
        assertEquals("1234567.5", BigDecimal("1234567.5").htsValue())
    }
}

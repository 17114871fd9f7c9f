/*
 * Drives a fresh ChartStateStore in each test by pushing a symbol and setting an interval. It
 * checks when createCondition returns a condition, how matchesCondition compares a condition
 * against the store, how the interval availability helpers follow setIntervalType, and what reload
 * resets and what it keeps.
 */
package jp.ne.alravel.varadero.view.chart

import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional

/**
 * The chart store builds and matches poll conditions only once it has a symbol and an interval,
 * and the interval checks the chart screens use follow the current interval.
 */
class ChartStateStoreTest {

    private val stock = Stock("7203", "1")

    @Test
    fun conditionsNeedBothSymbolAndInterval() {
        val store = ChartStateStore()
        // With neither a symbol nor an interval, no condition can be built.
        assertNull(store.createCondition(400))
        store.symbol.onNextOptional(stock)
        // A symbol alone is still not enough.
        assertNull(store.createCondition(400))
        store.setIntervalType(IntervalType.DAY)
        val condition = store.createCondition(400)!!
        assertEquals(400, condition.barCount)
        assertTrue(store.matchesCondition(condition))
        // Same stock and bar count but interval WEEK against the store's DAY, so there is no
        // match.
        assertFalse(store.matchesCondition(ChartCondition(stock, IntervalType.WEEK, 400)))
    }

    @Test
    fun intervalChecksFollowTheCurrentInterval() {
        val store = ChartStateStore()
        // Before any interval is set, every interval check is false.
        assertFalse(IntervalAvailability.isAvailable(store, IntervalType.DAY))
        assertFalse(isIntervalOneOf(store, IntervalType.DAY).evaluateValue())
        store.setIntervalType(IntervalType.FIVE_MINUTES)
        assertFalse(isIntervalAvailable(store, IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH))
        // True because the current interval, FIVE_MINUTES, is in the list.
        assertTrue(store.isAvailable(listOf(IntervalType.FIVE_MINUTES, IntervalType.DAY)))
        store.setIntervalType(IntervalType.WEEK)
        // WEEK is one of DAY and WEEK, so the stream evaluates to true.
        assertTrue(store.isIntervalAvailable(IntervalType.DAY, IntervalType.WEEK).evaluateValue())
    }

    @Test
    fun reloadEmptiesTheChartButKeepsItsCondition() {
        val store = ChartStateStore()
        store.symbol.onNextOptional(stock)
        store.setIntervalType(IntervalType.DAY)
        store.showLoading()
        store.reload()
        // reload empties the chart data and turns off the loading flag that showLoading set, but
        // the interval stays DAY.
        assertNull(store.chartData.value?.value)
        assertFalse(store.loadingSubject.value!!)
        assertEquals(IntervalType.DAY, store.intervalType.value?.value)
    }
}

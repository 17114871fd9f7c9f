/*
 * Each test builds an OrderEntryViewModel for a buy order at a given condition and price type,
 * with prices 1000, 900 and 950. It then checks which price lines are visible and what
 * onTapMarketPrice clears or restores. As the assertions show, 1000 ends up in normalPrice, 900 in
 * stopPrice (the reserved price of a trigger order) and 950 in triggerPrice.
 */
package jp.ne.alravel.varadero.view.chart.entry

import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalValue

/**
 * Which price lines and values the chart entry shows for an order's condition and price type, and
 * what switching to a market order clears.
 */
class OrderEntryViewModelTest {

    private fun order(condition: OrderConditionType, priceType: OrderPriceType) = OrderEntryViewModel().apply {
        setOrder(BuySellType.BUY, condition, priceType, BigDecimal(1000), BigDecimal(900), BigDecimal(950), false)
    }

    @Test
    fun normalLimitOrderShowsOnlyThePriceLine() {
        val vm = order(OrderConditionType.NORMAL, OrderPriceType.LIMIT)
        assertTrue(vm.priceVisible.evaluateValue())
        assertFalse(vm.isMarketPrice.evaluateValue())
        assertFalse(vm.triggerVisible.evaluateValue())
        assertFalse(vm.reservedPriceVisible.evaluateValue())
        // The trigger price input is enabled only for TRIGGER orders.
        assertFalse(vm.isTriggerPriceEnabled())
    }

    @Test
    fun triggerOrderShowsTriggerAndReservedLinesButNoPriceLine() {
        val vm = order(OrderConditionType.TRIGGER, OrderPriceType.LIMIT)
        assertFalse(vm.priceVisible.evaluateValue())
        assertTrue(vm.triggerVisible.evaluateValue())
        assertTrue(vm.reservedPriceVisible.evaluateValue())
        assertFalse(vm.isMarketReservedPrice.evaluateValue())
        assertTrue(vm.isTriggerPriceEnabled())
    }

    @Test
    fun switchingANormalOrderToMarketClearsOnlyItsPrice() {
        val vm = order(OrderConditionType.NORMAL, OrderPriceType.LIMIT)
        // The first tap switches LIMIT to MARKET and clears only normalPrice, so stop and trigger
        // keep 900 and 950; the second tap switches back to LIMIT.
        vm.onTapMarketPrice()
        assertEquals(OrderPriceType.MARKET, vm.priceType.value)
        assertTrue(vm.isMarketPrice.evaluateValue())
        assertNull(vm.normalPrice.optionalValue())
        assertEquals(BigDecimal(900), vm.stopPrice.optionalValue())
        assertEquals(BigDecimal(950), vm.triggerPrice.optionalValue())
        vm.onTapMarketPrice()
        assertEquals(OrderPriceType.LIMIT, vm.priceType.value)
    }

    @Test
    fun switchingATriggerOrderToMarketClearsTheReservedPriceButKeepsTheTrigger() {
        val vm = order(OrderConditionType.TRIGGER, OrderPriceType.LIMIT)
        // For a trigger order the market switch applies to the reserved price, so stopPrice 900 is
        // cleared while trigger 950 and normal 1000 stay.
        vm.onTapMarketPrice()
        assertEquals(OrderPriceType.MARKET, vm.priceType.value)
        assertTrue(vm.isMarketReservedPrice.evaluateValue())
        assertNull(vm.stopPrice.optionalValue())
        assertEquals(BigDecimal(950), vm.triggerPrice.optionalValue())
        assertEquals(BigDecimal(1000), vm.normalPrice.optionalValue())
    }

    @Test
    fun pricesAreDroppedWithoutAStockToRoundThemBy() {
        val vm = order(OrderConditionType.NORMAL, OrderPriceType.LIMIT)
        // No stock is set, so there is nothing to round 1001.5 by; the value is dropped and
        // normalPrice stays empty.
        vm.setNormalPrice(BigDecimal("1001.5"))
        assertNull(vm.normalPrice.optionalValue())
    }
}

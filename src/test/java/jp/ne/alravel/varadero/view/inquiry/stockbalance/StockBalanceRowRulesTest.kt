/*
 * Checks StockBalanceListViewModel's per-row sell rules on hand-built StockBalanceDetail rows.
 * ResourceMessages gets its container before each test so that error messages can resolve. The
 * view model needs nothing from its own empty container. Each test gets a new instance, so
 * validator errors never carry across tests.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.enums.SubGuarantyKbn
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stock balance list decides which rows may start a sell: a listed stock with some quantity
 * not yet ordered and not held as margin collateral.
 */
@RunWith(RobolectricTestRunner::class)
class StockBalanceRowRulesTest {

    /**
     * Built per test instance, so validator.getErrors() reflects only the calls made in the
     * current test.
     */
    private val vm = StockBalanceListViewModel(Kodein {})

    @Before
    fun setUp() {
        ResourceMessages.kodein.baseKodein = Kodein {
            bind<Context>() with instance(RuntimeEnvironment.getApplication() as Context)
            bind<MessageResourceCache>() with instance(MessageResourceCache())
        }
    }

    /**
     * nominal is the quantity held and ordered the part already ordered. The defaults give a
     * listed stock that is not margin collateral.
     */
    private fun row(nominal: Int, ordered: Int, delisted: Boolean = false, kbn: SubGuarantyKbn = SubGuarantyKbn.NORMAL) =
        StockBalanceDetail().apply {
            stock = Stock("7203", "1", isDelisting = delisted)
            this.nominal = BigDecimal(nominal)
            ordernominal = BigDecimal(ordered)
            subGuarantyKbn = kbn
        }

    @Test
    fun aRowWithQuantityLeftToOrderMaySell() {
        // 100 held minus 60 ordered leaves 40, so the row may sell.
        assertTrue(vm.isDetailValid(row(100, 60)))
    }

    @Test
    fun aFullyOrderedRowIsRefused() {
        // 100 minus 100 leaves 0, so the row is refused with exactly one error.
        assertFalse(vm.isDetailValid(row(100, 100)))
        assertEquals(1, vm.validator.getErrors().size)
    }

    @Test
    fun delistedAndCollateralRowsAreRefusedTogether() {
        // All checks run, so both messages are reported.
        assertFalse(vm.isDetailValid(row(100, 0, delisted = true, kbn = SubGuarantyKbn.MARGIN)))
        // Nothing is ordered here, so only the delisting and the MARGIN collateral fail, giving
        // two errors.
        assertEquals(2, vm.validator.getErrors().size)
        // The row tap only checks the delisting.
        assertTrue(vm.isStockValid(row(100, 100)))
    }
}

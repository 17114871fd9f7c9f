/*
 * Checks two stock detail rules outside any screen: the alert list view model's count check, and
 * the combiner that empties a price limit while its flag is true. Before each test, setUp gives
 * ResourceMessages a Kodein graph holding the application context and a new MessageResourceCache,
 * which the view model's validator can draw its messages from.
 */
package jp.ne.alravel.varadero.view.layout.sp.common

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListViewModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info.NullIfFlagPriceCombiner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.rx.RxOptional

/**
 * Rules the stock detail part decides: the alert limit and the price limit hidden while its flag
 * is set.
 */
@RunWith(RobolectricTestRunner::class)
class StockDetailRulesTest {

    @Before
    fun setUp() {
        // The base graph is replaced before every test, so each test starts with its own new
        // cache.
        ResourceMessages.kodein.baseKodein = Kodein {
            bind<Context>() with instance(RuntimeEnvironment.getApplication() as Context)
            bind<MessageResourceCache>() with instance(MessageResourceCache())
        }
    }

    @Test
    fun aThirtiethAlertIsRefusedWithTheLimitMessage() {
        val vm = StockAlertListViewModel()
        vm.countSubject.onNext(29)
        assertTrue(vm.validateAlertCount())
        assertTrue(vm.validator.getErrors().isEmpty())

        // At 30 the check fails and records exactly one error, while 29 passed with none, so the
        // limit lies between the two.
        vm.countSubject.onNext(30)
        assertFalse(vm.validateAlertCount())
        assertEquals(1, vm.validator.getErrors().size)
    }

    @Test
    fun thePriceLimitIsEmptiedWhileTheFlagIsSet() {
        val combiner = NullIfFlagPriceCombiner<Boolean, RxOptional<BigDecimal>, RxOptional<BigDecimal>>()
        // A true flag gives an empty optional whatever the price, while false passes TEN through
        // unchanged.
        assertNull(combiner.apply(true, RxOptional(BigDecimal.TEN)).value)
        assertEquals(BigDecimal.TEN, combiner.apply(false, RxOptional(BigDecimal.TEN)).value)
    }
}

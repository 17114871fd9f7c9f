/*
 * Checks MarginBalanceListViewModel's validation without any UI. The constructor builds one Kodein
 * container, binding the application Context, a MessageResourceCache and a DefaultResponseCache as
 * the TradeInfoCacheHolder. That container goes to ResourceMessages first and then to the view
 * model. JUnit makes a new instance for each test, so every test gets a fresh view model.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.service.DefaultResponseCache
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The margin balance list: which display is valid, which stock may be ordered, the segments. */
@RunWith(RobolectricTestRunner::class)
class MarginBalanceListRulesTest {

    private val vm: MarginBalanceListViewModel

    init {
        val kodein = Kodein {
            bind<Context>() with instance(RuntimeEnvironment.getApplication() as Context)
            bind<MessageResourceCache>() with instance(MessageResourceCache())
            bind<TradeInfoCacheHolder>() with instance(DefaultResponseCache())
        }
        // The container is set on ResourceMessages before the view model exists, so message
        // lookups made while it is built can resolve.
        ResourceMessages.kodein.baseKodein = kodein
        vm = MarginBalanceListViewModel(kodein)
    }

    @Test
    fun aListWithoutRowsIsNotAValidDisplay() {
        // Nothing has been loaded, so there are no rows; the call leaves errors in the validator.
        assertFalse(vm.isDisplayValid())
        assertTrue(vm.validator.hasErrors)
    }

    @Test
    fun onlyADelistedStockIsRefused() {
        // null counts as valid, and so does a listed stock; only isDelisting = true is refused.
        assertTrue(vm.isStockValid(null))
        assertTrue(vm.isStockValid(Stock("7203", "1")))
        assertFalse(vm.isStockValid(Stock("7203", "1", isDelisting = true)))
    }
}

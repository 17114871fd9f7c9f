package jp.ne.alravel.varadero.app

import android.content.Intent
import android.net.Uri
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.runLoopUntil
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.optionalValue

/**
 * A link carrying a stock opens the app on its very first launch (a fresh data folder): the app
 * starts as a plain launch does and, after the loading and first-launch screens, shows that stock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class LinkLaunchTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aLinkOnTheFirstLaunchOpensItsStockAfterTheLoadingScreen() {
        val main = AppUnderTest.start(Intent(Intent.ACTION_VIEW, Uri.parse("app://open?stockCode=6758&exchangeCode=1")))
        main.passFirstLaunch()
        runLoopUntil(10) { main.find(StockDetailFragment::class.java) != null }
        assertEquals("6758", main.find(StockDetailFragment::class.java)?.sharedViewModel?.stock?.optionalValue()?.code)
    }
}

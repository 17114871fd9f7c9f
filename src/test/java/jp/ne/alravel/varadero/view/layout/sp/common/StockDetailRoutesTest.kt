package jp.ne.alravel.varadero.view.layout.sp.common

import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.robolectric.annotation.Config
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * Routes the stock detail opens, in the app's own activity against the stand-in servers: news
 * detail on the tapped item, the price alert list and the order select modal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockDetailRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val main: MainActivity by lazy { AppUnderTest.start() }
    private val router get() = main.router
    /** Screens are pushed from a tab's navigation stack, as the home screen does. */
    private val home: HomeTopFragment by lazy {
        router.show("main/home/top")
        run(2)
        main.find(HomeTopFragment::class.java)!!
    }
    private fun run(seconds: Long) = AppUnderTest.runLoop(seconds)

    @Test
    fun newsDetailOpensOnTheTappedItem() {
        val news = News().apply { filename = "N0001"; title = "Results" }
        val from = home
        router.navigate(from, "nav/news_detail", mapOf("list" to listOf(news), "index" to 0))
        run(3)
        val detail = main.find(NewsDetailFragment::class.java)!!
        assertEquals(0, detail.vm.currentIndexSubject.value)
    }

    @Test
    fun theAlertListAndTheOrderSelectModalOpen() {
        val from = home
        router.navigate(from, "nav/stock_alert_list")
        run(3)
        assertNotNull(main.find(StockAlertListFragment::class.java))

        router.showModal("modal/order_select", null, ModalPresentationStyle.OVER_FULL_SCREEN)
        run(2)
        assertNotNull(main.find(OrderSelectFragment::class.java))
    }
}

package jp.ne.alravel.varadero.view.layout.sp.market

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.market.MarketIndexConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.news.NewsConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.market.index.MarketIndexFragment
import jp.ne.alravel.varadero.view.layout.sp.market.news.MarketNewsFragment
import jp.ne.alravel.varadero.view.layout.sp.market.ranking.MarketRankingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.select.PickerButtonPresenter

/**
 * The market tab and its pages (indices, rankings, news), opened through the app's router as the
 * tab bar and the pager do, against the stand-in servers; and the two config modals the pages open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarketRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun marketTabListsTheFavouriteIndicesAndThePagesOpen() {
        val main = open("main/market")
        val codes = main.find(MarketIndexFragment::class.java)!!.vm.cells.items.map { it.symbol?.code }
        // Domestic indices and currency pairs; the overseas one only after login.
        assertTrue(codes.toString(), codes.containsAll(listOf("101", "A101F", "USDJPY")))
        assertFalse(codes.contains("DJI"))

        main.router.show("main/market/ranking")
        AppUnderTest.runLoop(3)
        // Rankings are fetched only after login (see MarketRankingRulesTest).
        assertNotNull(main.find(MarketRankingFragment::class.java)?.view)
        // The pickers name the exchange as written (JPX, like PTS) and the market by its "ranking" label.
        val pickers = AppUnderTest.viewsUnder(main.find(MarketRankingFragment::class.java)!!.requireView()).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(pickers.toString(), pickers.contains("JPX") && pickers.none { it.startsWith("enums.") })
        // The three pickers share the header row: each is laid out within the page's width.
        val page = main.find(MarketRankingFragment::class.java)!!.requireView()
        val buttons = AppUnderTest.viewsUnder(page).filterIsInstance<PickerButtonPresenter<*>>().filter { it.isShown }
        assertTrue(buttons.map { it.left to it.right }.toString(), buttons.size == 3 && buttons.all { it.width > 0 && it.right <= page.width })

        main.router.show("main/market/news")
        AppUnderTest.runLoop(3)
        assertTrue(newsTitles(main).isNotEmpty())
    }

    @Test
    fun newsOpensStraightFromStartAndATappedTitleOpensItsArticle() {
        // The market pager does not exist yet: the route's page is handed on once it is made.
        val main = open("main/market/news")
        val titles = newsTitles(main)
        val first = titles.first()
        // Each item names its category from the master, the disclosure (12) among them.
        assertTrue(titles.map { it.group to it.categoryName() }.toString(), titles.all { it.categoryName() != null })
        AppUnderTest.click(main.find(MarketNewsFragment::class.java)!!.requireView(), first.title!!)
        AppUnderTest.runLoop(3)
        val article = main.find(NewsDetailFragment::class.java)?.view?.let { AppUnderTest.viewsUnder(it) }.orEmpty()
        assertTrue("the article of ${first.title}", article.any { it is TextView && it.text.toString() == first.title })
    }

    @Test
    fun indexRowsLayOutTheirCellWithItsNameAndPrice() {
        val main = open("main/market/index")
        val page = main.find(MarketIndexFragment::class.java)!!.requireView()
        val row = rows(page).first { it.findText { t -> t == "日経平均" } != null }
        val name = row.findText { it == "日経平均" }!!
        // Each row is an 83 dp box; the cell inside it fills the box and shows name and price.
        val cell = generateSequence<View>(name) { it.parent as? View }.first { it is BindingListCell<*> }
        assertTrue("cell height ${cell.height}", cell.height > 0)
        // Index prices come with the first poll, which may land after the screen has opened.
        val priced = { row.findText { Regex("[0-9,]+\\.[0-9]{2}").matches(it) } }
        AppUnderTest.runLoopUntil(15) { priced() != null }
        val price = priced()!!
        for (label in listOf(name, price)) {
            assertTrue("$label laid out ${label.width}x${label.height}", label.width > 0 && label.height > 0)
        }
    }

    @Test
    fun indexConfigHidesAnIndexFromTheList() {
        val main = open("main/market")
        val page = main.find(MarketIndexFragment::class.java)!!
        main.router.showModal("modal/market_index_config", mapOf("modalEventAware:callbackId" to page.configModalId))
        AppUnderTest.runLoop(3)
        val config = main.find(MarketIndexConfigFragment::class.java)!!
        val growth = config.vm.list.items.first { (it.model.symbol as? MarketIndex)?.code == "201" }
        config.vm.toggleVisibility(growth)
        config.clearChanges()
        AppUnderTest.runLoop(3)

        page.vm.refresh()
        assertFalse(page.vm.cells.items.any { it.symbol?.code == "201" })
    }

    @Test
    fun newsConfigNarrowsTheListToTheChosenCategory() {
        val main = open("main/market")
        main.router.show("main/market/news")
        AppUnderTest.runLoop(3)
        val news = main.find(MarketNewsFragment::class.java)!!
        // The header's condition button opens the config, as a tap does.
        AppUnderTest.click(news.requireView(), news.getString(R.string.component_search_condition_none))
        AppUnderTest.runLoop(2)
        val config = main.find(NewsConfigFragment::class.java)
        assertNotNull("the condition button opens the news config", config?.view)
        config!!.vm.newsCategorySelect.updateSelectedItems(NewsCategory.getCategories().filter { it.categoryId == "2" })
        config.onOkClicked()
        AppUnderTest.runLoop(3)
        assertEquals(listOf("2"), newsTitles(main).map { it.group })
    }

    private fun open(route: String): MainActivity {
        val main = AppUnderTest.start()
        main.router.show(route)
        AppUnderTest.runLoop(3)
        return main
    }

    private fun rows(root: View): List<View> = when (root) {
        is RecyclerView -> (0 until root.childCount).map { root.getChildAt(it) }
        is ViewGroup -> (0 until root.childCount).flatMap { rows(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.findText(match: (String) -> Boolean): TextView? = when (this) {
        is TextView -> takeIf { match(it.text.toString()) }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(match) }
        else -> null
    }

    private fun newsTitles(main: MainActivity) =
        main.find(MarketNewsFragment::class.java)!!.vm.getBindingListViewModel().items.map { it.model }
}

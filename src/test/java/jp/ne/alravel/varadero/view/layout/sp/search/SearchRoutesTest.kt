package jp.ne.alravel.varadero.view.layout.sp.search

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.browsing.history.BrowsingHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.history.SearchHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.industry.SearchIndustryConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.SearchThemeFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each route of the stock search part opens its screen in the app's own activity, started from the
 * launcher against the stand-in servers, and the screen builds its view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun searchTabOpensTheSearchTop() {
        val main = AppUnderTest.start()
        assertShows(main, "main/search", SearchTopFragment::class.java)
    }

    @Test
    fun historyScreensOpenFromTheirNavRoutes() {
        val main = AppUnderTest.start()
        assertShows(main, "nav/search/history", SearchHistoryFragment::class.java)
        assertShows(main, "nav/search/browsing_history", BrowsingHistoryFragment::class.java)
        assertShows(main, "nav/search/saved", SavedConditionFragment::class.java)
    }

    @Test
    fun conditionScreensOpenFromTheirNavRoutes() {
        val main = AppUnderTest.start()
        assertShows(main, "nav/search/condition", SearchConditionFragment::class.java)
        assertShows(main, "nav/search/industry", SearchIndustryConditionFragment::class.java)
        assertShows(main, "nav/search/benefit", SearchBenefitConditionFragment::class.java)
        assertShows(main, "nav/search/margin_sellable", SearchMarginSellableConditionFragment::class.java)
        assertShows(main, "nav/search/theme", SearchThemeFragment::class.java)
    }

    @Test
    fun resultScreenListsTheStandInsStocksForTheDefaultCondition() {
        val main = AppUnderTest.start()
        // Without a condition parameter the result screen searches with the default CONDITION one.
        assertShows(main, "nav/search_result/result", SearchResultFragment::class.java)
        val result = main.find(SearchResultFragment::class.java)!!
        val row = result.vm.list.items.indexOfFirst { it.item.code == "7203" }
        assertTrue("the list holds 7203", row >= 0)
        viewsUnder(result.requireView()).filterIsInstance<RecyclerView>().single().scrollToPosition(row)
        runLoop(1)
        assertTrue("its row shows 7203", result.requireView().texts().contains("7203"))
        // The last column's header names the sort in effect (the change ratio by default).
        assertTrue(result.requireView().texts().contains("Change ratio"))
    }

    @Test
    fun keywordSearchFromTheSearchTabListsTheMatchingStock() {
        val main = AppUnderTest.start()
        main.router.show("main/search")
        runLoop(2)
        val top = main.find(SearchTopFragment::class.java)!!.requireView()
        val placeholder = main.getString(R.string.simple_stock_search_place_holder_button)
        viewsUnder(top).filterIsInstance<TextView>().first { it.hint?.toString() == placeholder }.performClick()
        runLoop(2)
        val search = main.find(SimpleStockSearchFragment::class.java)!!
        viewsUnder(search.requireView()).filterIsInstance<EditText>().first().setText("7203")
        runLoop(4)
        assertTrue("a result row shows the stock", search.requireView().texts().contains("トヨタ自動車"))
    }

    private fun assertShows(main: MainActivity, route: String, type: Class<out Fragment>) {
        val router = main.router
        if (route.startsWith("main/")) {
            router.show(route)
        } else {
            // Navigation routes are pushed from the search tab's screen, as its rows do.
            router.show("main/search")
            runLoop(2)
            router.navigate(main.find(SearchTopFragment::class.java)!!, route)
        }
        runLoop(3)
        val shown = main.find(type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        assertTrue("$route built its view", shown!!.view != null)
    }
}

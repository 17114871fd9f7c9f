/*
 * Runs the condition, benefit and margin-sellable searches from their condition screens with the
 * default conditions. Each search checks that the result screen reports that search type, lists
 * stock 7203 and draws its first row. Each test reaches a condition screen through open, which
 * routes from the search tab, and calls the screen's navigateToResult. assertListsToyota then
 * waits and inspects the SearchResultFragment. The other tests check the delay label in condition
 * rows and the credential in benefit cells' image URLs.
 */
package jp.ne.alravel.varadero.view.layout.sp.search

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.benefit.SearchResultBenefitCell
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultCell
import jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable.SearchResultMarginSellableCell
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The condition, benefit and margin-sellable searches: each condition screen's search, with its default
 * condition, opens the result screen listing the stand-in's stocks in that kind's cells.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchResultKindsTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun conditionBenefitAndMarginSellableSearchesListTheStandInsStocks() {
        val main = AppUnderTest.start()
        open(main, "nav/search/condition")
        // navigateToResult is called on the form directly rather than through a tap, so the result
        // is pushed with the form's default condition.
        main.find(SearchConditionFragment::class.java)!!.navigateToResult()
        assertListsToyota(main, StockSearchType.CONDITION)
        // The search top lists that search in its search history.
        main.router.show("main/search")
        // Showing the tab again brings back the search top, whose history must now hold the
        // condition search just run.
        runLoop(2)
        assertTrue(main.find(SearchTopFragment::class.java)!!.requireView().texts().contains("Condition"))

        open(main, "nav/search/benefit")
        main.find(SearchBenefitConditionFragment::class.java)!!.navigateToResult()
        assertListsToyota(main, StockSearchType.BENEFIT)

        open(main, "nav/search/margin_sellable")
        main.find(SearchMarginSellableConditionFragment::class.java)!!.navigateToResult()
        assertListsToyota(main, StockSearchType.MARGIN_SELLABLE)
        // The cell's row starts at its top, and the shortcut tap area lies over its top-right corner.
        val cell = AppUnderTest.viewsUnder(main.find(SearchResultFragment::class.java)!!.requireView())
            .filterIsInstance<SearchResultMarginSellableCell>().first().getChildAt(0) as ViewGroup
        // The tap area is taken as the cell's last child, so this check depends on it staying last
        // in the layout.
        val tapArea = cell.getChildAt(cell.childCount - 1)
        // All three positions are in pixels after layout; the message prints them so a failure
        // shows where each view landed.
        assertTrue("row ${cell.getChildAt(0).top}, tap area ${tapArea.top} ${tapArea.right}/${cell.width}",
            cell.getChildAt(0).top == 0 && tapArea.top == 0 && tapArea.right == cell.width)
    }

    @Test
    fun conditionResultRowsMarkTheDelayedPricesOfAUserNotLoggedIn() {
        // Nothing in this test logs in, so the first condition cell must show its delayed-price
        // mark.
        val main = AppUnderTest.start()
        open(main, "nav/search/condition")
        main.find(SearchConditionFragment::class.java)!!.navigateToResult()
        assertListsToyota(main, StockSearchType.CONDITION)
        val cell = AppUnderTest.viewsUnder(main.find(SearchResultFragment::class.java)!!.requireView())
            .filterIsInstance<SearchResultCell>().first()
        // first throws if no text in the cell reads Delay, so a missing label fails before the
        // visibility check.
        val delay = AppUnderTest.viewsUnder(cell).filterIsInstance<TextView>().first { it.text.toString() == "Delay" }
        assertEquals(View.VISIBLE, delay.visibility)
    }

    @Test
    fun benefitResultPhotosCarryTheSessionsCredential() {
        val main = AppUnderTest.start()
        open(main, "nav/search/benefit")
        main.find(SearchBenefitConditionFragment::class.java)!!.navigateToResult()
        assertListsToyota(main, StockSearchType.BENEFIT)
        val cell = AppUnderTest.viewsUnder(main.find(SearchResultFragment::class.java)!!.requireView())
            .filterIsInstance<SearchResultBenefitCell>().first()
        // blockingFirst takes the URL the cell holds now; value!! fails if it holds none.
        val credential = Uri.parse(cell.imageUrl.blockingFirst().value!!).getQueryParameter("credential")
        // Uri.getQueryParameter returns null when the parameter is absent, so a URL without it
        // fails this equality.
        assertEquals(Session.currentSession.credential!!, credential)
    }

    /**
     * The search tab is shown again on every call, so a route can be opened after other screens
     * were pushed.
     */
    private fun open(main: MainActivity, route: String) {
        main.router.show("main/search")
        runLoop(2)
        main.router.navigate(main.find(SearchTopFragment::class.java)!!, route)
        runLoop(3)
    }

    /**
     * Called right after navigateToResult; the first runLoop lets the search finish before the
     * result fragment is looked up.
     */
    private fun assertListsToyota(main: MainActivity, type: StockSearchType) {
        runLoop(4)
        val result = main.find(SearchResultFragment::class.java)!!
        assertEquals(type, result.searchType)
        assertTrue(result.vm.list.items.any { it.item.code == "7203" })
        // The stand-in's prices move with the clock, so the order of the rows (and whether Toyota is among
        // the first on screen) varies: the first item's row is the one that shows.
        val first = result.vm.list.items.first().item.code
        // Rows bind only after the list lays out, so the loop runs, bounded by 10, until the first
        // item's code appears; the next line fails if it never does.
        AppUnderTest.runLoopUntil(10) { result.requireView().texts().contains(first) }
        assertTrue(first, result.requireView().texts().contains(first))
    }
}

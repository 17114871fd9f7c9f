/*
 * Opens each screen of the stock search part through the router of the app's own activity. It
 * checks that each screen is found, has built its view and shows no unresolved enum labels.
 * assertShows shows main/ paths directly and pushes nav/ paths from the search top. The tests then
 * look inside the screens: tab bar layout, tile height, result rows, keyword search, saving,
 * renaming and deleting a condition, the result's search button and the market sheet. Every UI
 * step is followed by runLoop so pending work settles before views are read.
 */
package jp.ne.alravel.varadero.view.layout.sp.search

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.search.benefit.SearchBenefitConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.browsing.history.BrowsingHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionMultiSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.search.history.SearchHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.industry.SearchIndustryConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.marginsellable.SearchMarginSellableConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SaveConditionDialogFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionEditFragment
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.SearchThemeFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.extensions.viewId
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.dto.StockMarginSellableSearchCondition
import jp.ne.alravel.varadero.dto.StockSearchCondition
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.DefaultNavigationToolbar

/**
 * Each route of the stock search part opens its screen in the app's own activity, started from the
 * launcher against the stand-in servers, and the screen builds its view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchRoutesTest {

    /**
     * Runs after every test, so the next one starts from what FreshProcess.reset leaves.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun searchTabOpensTheSearchTop() {
        val main = AppUnderTest.start()
        assertShows(main, "main/search", SearchTopFragment::class.java)
        // The bottom tab bar is laid out inside the window under the search top.
        val bar = main.findViewById<View>(R.id.lg_bottom_tab_bar)
        // getLocationInWindow fills the two-element array with x then y; only y is used, to place
        // the bar's bottom edge.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        // For example, a bar at y 1900 with height 120 ends at 2020, which passes in a 2040 px
        // window but fails in a 2000 px one.
        assertTrue("tab bar at ${at[1]}+${bar.height}", bar.height > 0 && at[1] + bar.height <= main.window.decorView.height)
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
        // Its margin-type tiles (two rows of 40 dp) keep their height in the form's row.
        val marginSellable = main.find(SearchMarginSellableConditionFragment::class.java)!!
        // The tile group is looked up by the name marginTypes through viewId.
        val tiles = marginSellable.requireView().findViewById<View>(marginSellable.viewId("marginTypes"))
        // Two 40 dp rows make 80 dp; multiplying by density turns that into pixels, so at density
        // 2.0 the tiles must be at least 160 px high.
        assertTrue("margin type tiles ${tiles.height} px", tiles.height >= 80 * main.resources.displayMetrics.density)
        assertShows(main, "nav/search/theme", SearchThemeFragment::class.java)
    }

    @Test
    fun resultScreenListsTheStandInsStocksForTheDefaultCondition() {
        val main = AppUnderTest.start()
        // Without a condition parameter the result screen searches with the default CONDITION one.
        assertShows(main, "nav/search_result/result", SearchResultFragment::class.java)
        val result = main.find(SearchResultFragment::class.java)!!
        // indexOfFirst gives -1 when no item has code 7203, which the next assertion rejects
        // before any scrolling.
        val row = result.vm.list.items.indexOfFirst { it.item.code == "7203" }
        assertTrue("the list holds 7203", row >= 0)
        // The row may lie below the visible area, so the one RecyclerView is scrolled to it and
        // the loop run once to bind it before its text is read.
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
        // The top screen's search field is found by its hint, the placeholder string, and tapped
        // to open the keyword search.
        viewsUnder(top).filterIsInstance<TextView>().first { it.hint?.toString() == placeholder }.performClick()
        runLoop(2)
        val search = main.find(SimpleStockSearchFragment::class.java)!!
        // Typing the code sets the query; the longer runLoop gives the search time to fill the
        // result rows.
        viewsUnder(search.requireView()).filterIsInstance<EditText>().first().setText("7203")
        runLoop(4)
        assertTrue("a result row shows the stock", search.requireView().texts().contains("トヨタ自動車"))
    }

    @Test
    fun aConditionSavedFromTheResultIsListedRenamedAndDeleted() {
        val main = AppUnderTest.start()
        assertShows(main, "nav/search_result/result", SearchResultFragment::class.java)
        // The result toolbar's first icon opens the name dialog; its name goes to the saved list.
        toolbarButton(main).performClick()
        runLoop(2)
        // This dialog was opened by toolbarButton, which taps the first right-side button of the
        // shown toolbar.
        val dialog = main.find(SaveConditionDialogFragment::class.java)!!.requireView()
        viewsUnder(dialog).filterIsInstance<EditText>().single().setText("Mine")
        AppUnderTest.click(dialog, main.getString(R.string.save_condition_dialog_button_save))
        runLoop(2)
        main.router.navigate(main.find(SearchResultFragment::class.java)!!, "nav/search/saved")
        runLoop(3)
        val saved = main.find(SavedConditionFragment::class.java)!!
        // Only the names are compared, so the check passes when the list holds exactly one entry
        // named Mine.
        assertEquals(listOf("Mine"), saved.vm.list.items.map { it.data.searchConditionName })

        // The toolbar's edit button shows each row's edit control, which opens the edit modal.
        toolbarButton(main).performClick()
        runLoop(1)
        fun edit(): View {
            // Taps the first shown, clickable and enabled view that is not the RecyclerView,
            // relying on a row's edit control being the first such view, and returns the edit
            // modal's view.
            viewsUnder(saved.requireView()).first { it.isShown && it.isClickable && it.isEnabled && it !is RecyclerView }.performClick()
            runLoop(2)
            return main.find(SavedConditionEditFragment::class.java)!!.requireView()
        }
        // The rename is checked against StockSearchConditionData rather than the screen's list, so
        // it proves the save reached the stored data.
        edit().let { viewsUnder(it).filterIsInstance<EditText>().single().setText("Renamed"); AppUnderTest.click(it, main.getString(R.string.search_saved_condition_button_save)) }
        runLoop(2)
        assertEquals(listOf("Renamed"), StockSearchConditionData.getAll().map { it.searchConditionName })
        AppUnderTest.click(edit(), main.getString(R.string.search_saved_condition_button_delete))
        runLoop(1)
        // Deleting asks for confirmation; android.R.id.button1 is the alert's positive button.
        main.find(AlertDialogFragment::class.java)!!.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        runLoop(2)
        // After deletion the screen's list must be empty, not just missing the renamed entry.
        assertEquals(emptyList<Any>(), saved.vm.list.items)
    }

    @Test
    fun theResultsSearchButtonOpensTheConditionModalOfItsType() {
        val main = AppUnderTest.start()
        main.router.show("main/search")
        runLoop(2)
        var from: Fragment = main.find(SearchTopFragment::class.java)!!
        // under walks the fragment tree depth first, listing each fragment before its children.
        fun under(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + under(it.childFragmentManager) }
        for ((condition, modal) in listOf(StockSearchCondition() to SearchConditionFragment::class.java,
                StockBenefitSearchCondition() to SearchBenefitConditionFragment::class.java,
                StockMarginSellableSearchCondition() to SearchMarginSellableConditionFragment::class.java)) {
            // Each pass pushes a result for one condition type from the previous result screen, so
            // the result screens stack up.
            main.router.navigate(from, "nav/search_result/result", mapOf("searchCondition" to condition))
            runLoop(3)
            // The last SearchResultFragment in that walk is taken as the newest; its last
            // clickable MaskedFrameLayout is then tapped as the search button.
            from = under(main.supportFragmentManager).last { it is SearchResultFragment }
            // The floating search button at the foot of the result list.
            viewsUnder(from.requireView()).last { it is MaskedFrameLayout && it.isClickable }.performClick()
            runLoop(2)
            assertNotNull("${condition.searchType} opens ${modal.simpleName}", main.find(modal)?.view)
            // Popping the modal before the next pass means find can only see the next type's
            // modal.
            main.find(modal)!!.parentFragmentManager.popBackStackImmediate()
            runLoop(1)
        }
    }

    @Test
    fun theMarketSheetsCloseButtonHandsTheCheckedMarketToTheForm() {
        val main = AppUnderTest.start()
        assertShows(main, "nav/search/condition", SearchConditionFragment::class.java)
        val form = main.find(SearchConditionFragment::class.java)!!
        AppUnderTest.click(form.requireView(), main.getString(R.string.search_condition_form_market))
        runLoop(2)
        val sheet = main.find(SearchConditionMultiSelectFragment::class.java)!!
        // The first market is checked by pushing true into its selected stream, as a tap would.
        val item = sheet.selector.items.first().also { it.selected.onNext(true) }
        // The sheet has no footer: its toolbar's close button hands the checked markets on.
        viewsUnder(sheet.requireView()).filterIsInstance<DefaultNavigationToolbar>().single()
            .let { viewsUnder(it) }.filterIsInstance<ImageButton>().single().performClick()
        runLoop(2)
        // The form must hold exactly that item's index, and the sheet must be gone or at least
        // have no view.
        assertEquals(listOf(item.index), form.vm.getMarketSelect().selectedIndexes.value)
        assertEquals(null, main.find(SearchConditionMultiSelectFragment::class.java)?.view)
    }

    /**
     * single throws unless exactly one shown toolbar has a right-side button, so this lookup fails
     * when two such toolbars are visible at once.
     */
    private fun toolbarButton(main: MainActivity): View = viewsUnder(main.window.decorView).filterIsInstance<DefaultNavigationToolbar>()
        .single { it.isShown && it.rightButtonArea.childCount > 0 }.rightButtonArea.getChildAt(0)

    private fun assertShows(main: MainActivity, route: String, type: Class<out Fragment>) {
        val router = main.router
        // main/ routes are tab roots and are shown directly; every other route is navigated from
        // the search top.
        if (route.startsWith("main/")) {
            router.show(route)
        } else {
            // Navigation routes are pushed from the search tab's screen, as its rows do.
            router.show("main/search")
            runLoop(2)
            router.navigate(main.find(SearchTopFragment::class.java)!!, route)
        }
        runLoop(3)
        // find gives null when no fragment of the type exists, and the view check then tells a
        // created fragment from one that built its layout.
        val shown = main.find(type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        assertTrue("$route built its view", shown!!.view != null)
        // Enum labels (the benefit and margin-sellable margin types among them) resolve to texts.
        assertFalse(route, shown.requireView().texts().any { it.startsWith("enums.") })
    }
}

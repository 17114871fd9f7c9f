/*
 * Checks search-screen rules in two ways. Most tests build result rows and view models directly
 * and assert on their outputs. The saved-order test starts the whole app through AppUnderTest,
 * seeds StockSearchConditionData, routes to the saved conditions screen and runs the looper with
 * runLoop before reading the screen's view model. FreshProcess.reset runs after every test.
 */
package jp.ne.alravel.varadero.view.layout.sp.search

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.dto.StockSearchResult
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.view.layout.sp.search.result.ConditionNameViewModel
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.layout.sp.search.saved.SavedConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.ThemeSearchConditionModel
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.rx.onNextOptional

/**
 * Rules the search screens decide: which margin badges a result row shows for each search type,
 * when a theme page makes a savable condition, that a saved condition needs a name, and that a saved
 * order of the saved conditions is what later edits are compared with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchRulesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * Builds a result row for one stock whose general day-margin flag is set and premium flag is
     * cleared. Only the search type varies, so the badge differences in the tests below come from
     * the search type alone.
     */
    private fun item(searchType: StockSearchType) = SearchResultItem(
        StockSearchResult("T", "1301").apply { generalMarginDayFlag = true; premiumFlag = false },
        null, searchType, false, null, false
    )

    @Test
    fun dayMarginBadgeIsLeftOutOfBenefitRows() {
        // The same day-margin flag gives ENABLE for a condition search, while the benefit search
        // on the next line gets INVISIBLE.
        assertEquals(MarginInfoDisplayType.ENABLE, item(StockSearchType.CONDITION).marginStockDay)
        assertEquals(MarginInfoDisplayType.INVISIBLE, item(StockSearchType.BENEFIT).marginStockDay)
    }

    @Test
    fun premiumBadgeIsDisabledWithoutTheFlagAndHiddenForMarginSellable() {
        // With premiumFlag false, an industrial search shows the premium badge as DISABLE, but a
        // margin-sellable search hides it as INVISIBLE.
        assertEquals(MarginInfoDisplayType.DISABLE, item(StockSearchType.INDUSTRIAL).marginStockPremium)
        assertEquals(MarginInfoDisplayType.INVISIBLE, item(StockSearchType.MARGIN_SELLABLE).marginStockPremium)
    }

    @Test
    fun themeConditionNeedsBothNameAndIdAndANewPageClearsThem() {
        val model = ThemeSearchConditionModel()
        model.themeNameSubject.onNextOptional("AI")
        // Only the theme name has arrived, so there is no condition yet. It appears once the id
        // arrives too, and onUrlChanged drops it again.
        assertNull(model.condition)
        model.themeIdSubject.onNextOptional("123")
        assertNotNull(model.condition)
        model.onUrlChanged()
        assertNull(model.condition)
    }

    @Test
    fun savedConditionNameIsRequired() {
        // An empty Kodein container is enough to build this view model. A fresh model starts
        // valid, and an empty name turns it invalid.
        val vm = ConditionNameViewModel(RuntimeEnvironment.getApplication(), Kodein {})
        assertTrue(vm.isValid)
        vm.conditionName.onNext("")
        assertFalse(vm.isValid)
    }

    @Test
    fun aSavedOrderIsTheNewBaselineSoLeavingEditModeAgainSavesNothing() {
        val main = AppUnderTest.start()
        // Conditions 2 and 3: what is left after the first of three was deleted.
        StockSearchConditionData.saveAll(listOf(2, 3).map {
            StockSearchConditionData(it).apply { searchConditionName = "c$it"; searchType = StockSearchType.CONDITION; searchCondition = "{}" }
        })
        main.router.show("main/search")
        // runLoop lets the routed search tab be created before SearchTopFragment is looked up for
        // the next navigation.
        runLoop(2)
        main.router.navigate(main.find(SearchTopFragment::class.java)!!, "nav/search/saved")
        runLoop(2)
        val vm = main.find(SavedConditionFragment::class.java)!!.vm
        // Reversing the items differs from the stored order, so hasChanges must be true.
        // reorderAndSave then writes c3 before c2, and afterwards hasChanges is false: the saved
        // order has become what later edits are compared with.
        vm.list.items = vm.list.items.reversed()
        assertTrue(vm.hasChanges())
        vm.reorderAndSave()
        assertEquals(listOf("c3", "c2"), StockSearchConditionData.getAll().map { it.searchConditionName })
        assertFalse(vm.hasChanges())
    }
}

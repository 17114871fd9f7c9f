package jp.ne.alravel.varadero.view.layout.sp.search

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IndustrialSearchCondition
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.view.layout.sp.search.history.SearchHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.industry.SearchIndustryConditionFragment
import jp.ne.alravel.varadero.view.layout.sp.search.result.SearchResultFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.navigationToolbar

/**
 * The industry search: the industry screen lists the stand-in's industry indices by the names of the
 * industry master, and a tapped industry opens the result screen with that industry's stocks. In its
 * own class, as the industry and price models keep the dependencies they resolved for the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchIndustryResultTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun industrySearchListsTheIndustriesAndATappedOnesStocks() {
        val main = AppUnderTest.start()
        main.router.show("main/search")
        runLoop(2)
        main.router.navigate(main.find(SearchTopFragment::class.java)!!, "nav/search/industry")
        runLoop(5)
        val industries = main.find(SearchIndustryConditionFragment::class.java)!!.requireView()
        // The stand-in's industry indices, named by the industry master.
        assertTrue(industries.texts().containsAll(listOf("電気機器", "輸送用機器", "情報・通信業")))
        AppUnderTest.click(industries, "輸送用機器")
        runLoop(4)
        val result = main.find(SearchResultFragment::class.java)!!
        assertEquals(listOf("7203"), result.vm.list.items.map { it.item.code })
        assertTrue(result.requireView().texts().contains("トヨタ自動車"))
        // The search history lists that search with its industry.
        main.router.navigate(result, "nav/search/history")
        runLoop(3)
        val history = main.find(SearchHistoryFragment::class.java)!!
        assertEquals(listOf(StockSearchType.INDUSTRIAL), history.vm.historyList.items.map { it.history().condition?.searchType })
        assertTrue(history.requireView().texts().contains("輸送用機器"))
    }

    @Test
    fun anIndustryTheMasterDoesNotKnowLeavesNoNullInTheTitle() {
        val main = AppUnderTest.start()
        main.router.show("main/search")
        runLoop(2)
        main.router.navigate(main.find(SearchTopFragment::class.java)!!, "nav/search_result/result",
            mapOf("searchCondition" to IndustrialSearchCondition().apply { industryCode = "0000" }))
        runLoop(4)
        val toolbar = main.find(SearchResultFragment::class.java)!!.navigationToolbar
        assertNotNull(toolbar)
        val title = toolbar!!.title.toString()
        assertFalse(title, title.contains("null"))
    }
}

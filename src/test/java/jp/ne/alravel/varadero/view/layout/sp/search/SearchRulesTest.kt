package jp.ne.alravel.varadero.view.layout.sp.search

import jp.ne.alravel.varadero.dto.StockSearchResult
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.view.layout.sp.search.result.ConditionNameViewModel
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.layout.sp.search.theme.ThemeSearchConditionModel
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
 * when a theme page makes a savable condition, and that a saved condition needs a name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchRulesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private fun item(searchType: StockSearchType) = SearchResultItem(
        StockSearchResult("T", "1301").apply { generalMarginDayFlag = true; premiumFlag = false },
        null, searchType, false, null, false
    )

    @Test
    fun dayMarginBadgeIsLeftOutOfBenefitRows() {
        assertEquals(MarginInfoDisplayType.ENABLE, item(StockSearchType.CONDITION).marginStockDay)
        assertEquals(MarginInfoDisplayType.INVISIBLE, item(StockSearchType.BENEFIT).marginStockDay)
    }

    @Test
    fun premiumBadgeIsDisabledWithoutTheFlagAndHiddenForMarginSellable() {
        assertEquals(MarginInfoDisplayType.DISABLE, item(StockSearchType.INDUSTRIAL).marginStockPremium)
        assertEquals(MarginInfoDisplayType.INVISIBLE, item(StockSearchType.MARGIN_SELLABLE).marginStockPremium)
    }

    @Test
    fun themeConditionNeedsBothNameAndIdAndANewPageClearsThem() {
        val model = ThemeSearchConditionModel()
        model.themeNameSubject.onNextOptional("AI")
        assertNull(model.condition)
        model.themeIdSubject.onNextOptional("123")
        assertNotNull(model.condition)
        model.onUrlChanged()
        assertNull(model.condition)
    }

    @Test
    fun savedConditionNameIsRequired() {
        val vm = ConditionNameViewModel(RuntimeEnvironment.getApplication(), Kodein {})
        assertTrue(vm.isValid)
        vm.conditionName.onNext("")
        assertFalse(vm.isValid)
    }
}

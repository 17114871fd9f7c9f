/*
 * Robolectric tests of FavoriteAddViewModel over FavoriteTestData's kodein and three groups: each
 * test stores symbols in a group with FavoriteSymbol.addStocks, pushes the symbols and the group
 * index into the view model's subjects, then checks registerFavorites, canRegister or validate.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd

import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteTestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The "add to watch list" group picker: registering into the picked group, its 50-symbol limit and
 * the duplicate check of a single stock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class FavoriteGroupSelectTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * Property initializers run in declaration order, so the three groups exist before
     * refreshGroupList runs; JUnit makes a new instance, and so a new view model, for each test.
     */
    private val kodein = FavoriteTestData.kodein()
    private val groups = FavoriteTestData.groups(3)
    private val vm = FavoriteAddViewModel(kodein).apply { refreshGroupList() }

    @Test
    fun registeringAddsOnlyNewStocksAfterTheGroupsLastSortOrder() {
        val stocks = FavoriteTestData.stocks(3)
        // Group 1 already holds the first stock, at sort order 1.
        FavoriteSymbol.addStocks(groups[1].groupId, stocks.take(1), 1)
        vm.symbolList.onNext(stocks as List<Symbol>)
        vm.groupIndexToRegister.onNext(1)

        vm.registerFavorites()

        val stored = FavoriteSymbol.getByGroupId(groups[1].groupId)
        // 1000 is not stored twice; 1001 and 1002 follow the group's last sort order 1 as 2 and 3.
        assertEquals(listOf("1000", "1001", "1002"), stored.map { it.code })
        assertEquals(listOf(1, 2, 3), stored.map { it.sortOrder })
    }

    @Test
    fun aGroupThatWouldPassFiftyStocksCannotTakeTheSelection() {
        FavoriteSymbol.addStocks(groups[0].groupId, FavoriteTestData.stocks(49), 1)
        vm.groupIndexToRegister.onNext(0)
        vm.symbolList.onNext(FavoriteTestData.stocks(1, from = 100))
        // 49 stored plus one makes 50, which is still allowed; two make 51 and are refused.
        assertTrue(vm.canRegister())
        vm.symbolList.onNext(FavoriteTestData.stocks(2, from = 100))
        assertFalse(vm.canRegister())
    }

    @Test
    fun addingAStockTheGroupHoldsFailsValidationUnlessEditable() {
        val stock = FavoriteTestData.stocks(1)
        FavoriteSymbol.addStocks(groups[2].groupId, stock, 1)
        vm.symbolList.onNext(stock)
        vm.groupIndexToRegister.onNext(2)
        // The stock is already in group 2, so validate() fails until setEditable(true), after
        // which the same selection passes.
        assertFalse(vm.validate())

        vm.setEditable(true)
        assertTrue(vm.validate())
    }

    @Test
    fun nothingPickedFailsValidation() {
        vm.symbolList.onNext(FavoriteTestData.stocks(1))
        // -1 is the index for no group picked.
        vm.groupIndexToRegister.onNext(-1)
        assertFalse(vm.validate())
    }
}

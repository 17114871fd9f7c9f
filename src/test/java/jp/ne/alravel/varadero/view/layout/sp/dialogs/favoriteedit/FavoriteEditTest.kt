/*
 * Drives FavoriteEditViewModel directly against FavoriteTestData's groups. Each test seeds the
 * first group's stocks, points the model at that group and loads its rows, then checks, deletes,
 * copies or moves rows. Results are read both from the model's rows and from what FavoriteSymbol
 * stores for each group. Copy, move and a refused copy answer with the GroupNameEvent subtypes
 * Saved, Updated and Dismissed.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteTestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Editing one watch list: checking rows, deleting them and copying or moving them to another group,
 * which holds at most 50 stocks.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteEditTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own Kodein, groups and
     * model.
     */
    private val kodein = FavoriteTestData.kodein()
    private val groups = FavoriteTestData.groups(2)
    private val vm = FavoriteEditViewModel(kodein)

    /**
     * The stocks are stored before loadCells runs, so the loaded rows include them.
     */
    private fun open(stocks: Int) {
        FavoriteSymbol.addStocks(groups[0].groupId, FavoriteTestData.stocks(stocks), 1)
        // The route hands the group id over as "index".
        vm.selectIndex(groups[0].groupId)
        vm.loadCells()
    }

    @Test
    fun deletingRemovesOnlyTheCheckedRows() {
        open(3)
        // With rows 1000, 1001 and 1002, this checks only 1001, so deleting leaves 1000 and 1002.
        vm.toggleCell(vm.list.items[1])
        vm.deleteSelected()

        assertEquals(listOf("1000", "1002"), vm.list.items.map { it.favoriteSymbol.code })
        // The row must also be gone from storage, not just from the shown list.
        assertEquals(2, FavoriteSymbol.getByGroupId(groups[0].groupId).size)
    }

    @Test
    fun checkingEveryRowTurnsSortingOff() {
        open(2)
        vm.selectAll()
        assertTrue(vm.list.items.all { it.isChecked && !it.isSortEnabled })
        // Called after selectAll, this clears every check and turns sorting back on.
        vm.toggleAll()
        assertTrue(vm.list.items.none { it.isChecked } && vm.list.items.all { it.isSortEnabled })
    }

    @Test
    fun copyKeepsTheRowsAndReportsStocksTheTargetAlreadyHeld() {
        open(2)
        // The target already holds the first of the two stocks, so the copy leaves it with 2
        // rather than 3.
        FavoriteSymbol.addStocks(groups[1].groupId, FavoriteTestData.stocks(1), 1)
        vm.selectAll()

        val event = vm.addSelectedToGroup(groups[1].groupId)

        assertTrue(event is GroupNameEvent.Saved)
        assertEquals(2, FavoriteSymbol.getByGroupId(groups[1].groupId).size)
        // The source group keeps both rows after a copy.
        assertEquals(2, FavoriteSymbol.getByGroupId(groups[0].groupId).size)
    }

    @Test
    fun moveTakesTheRowsOutOfTheSourceGroup() {
        open(2)
        vm.selectAll()

        val event = vm.moveSelectedToGroup(groups[1].groupId)

        assertTrue(event is GroupNameEvent.Updated)
        assertEquals(0, FavoriteSymbol.getByGroupId(groups[0].groupId).size)
        // The moved rows are stored in the target with sort orders 1 and 2.
        assertEquals(listOf(1, 2), FavoriteSymbol.getByGroupId(groups[1].groupId).map { it.sortOrder })
    }

    @Test
    fun aTargetThatWouldPassFiftyStocksIsRefused() {
        open(2)
        // With 49 stocks in the target, adding the 2 selected ones would pass 50, so the copy is
        // refused and the target stays at 49.
        FavoriteSymbol.addStocks(groups[1].groupId, FavoriteTestData.stocks(49, from = 100), 1)
        vm.selectAll()

        assertTrue(vm.addSelectedToGroup(groups[1].groupId) is GroupNameEvent.Dismissed)
        assertEquals(49, FavoriteSymbol.getByGroupId(groups[1].groupId).size)
    }
}

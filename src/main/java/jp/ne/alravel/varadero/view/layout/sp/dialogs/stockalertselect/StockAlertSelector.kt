/*
 * Holds the alert list that the user picks from and keeps the alerts they removed in a pending
 * list until those are sent. deleteSelected moves the selected alerts out of the visible cells and
 * into the pending subject. updateStockAlerts rebuilds the cells from fresh data but leaves out
 * anything pending, so a refresh cannot bring a removed alert back. submitDeleteIfNeeded passes
 * the pending alerts to StockAlert.deleteAlerts. allSelected, anySelected and deleteEnabled are
 * derived from the cell list and the pending subject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.StockAlert
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.WrappedListViewModel
import simplex.laguna.ui.views.list.list

@RxMarker
class StockAlertSelector {

    private val screenId = ScreenId.O050

    val alertList = WrappedListViewModel<StockAlertSelectCellModel>()

    @RxField
    private val deletingStockAlerts = listSubject<StockAlert>()
    /**
     * Uses AllSelectedMapper, which gives false for an empty list even though an empty all() would
     * be true.
     */
    val allSelected = alertList.list.map(AllSelectedMapper)

    private val hasAlerts = alertList.list.map(NonEmptyMapper)
    /**
     * combineLatest emits only after both sources have emitted. The result is false only when
     * something is pending and no cells remain: one pending alert with zero cells gives false ||
     * false = false.
     */
    val deleteEnabled = Observable.combineLatest(
        deletingStockAlerts.map(EmptyMapper),
        hasAlerts,
        OrCombiner()
    )
    val anySelected = alertList.list.map(AnySelectedMapper)

    // The members below are the names the select screen uses.
    val listVm get() = alertList
    val isSelectedAll get() = allSelected

    /** Sends the deletions the user made, if any. */
    suspend fun submitDeleteIfNeeded() {
        if (hasDeletingStockAlerts()) submitDelete()
    }

    fun deleteSelected() {
        // The selection is read from the cells before they are replaced, so only the alerts
        // selected at this moment are moved.
        removeStockAlerts(selectedStockAlerts)
    }

    private fun removeStockAlerts(stockAlerts: List<StockAlert>) {
        // Appends to the pending list rather than replacing it, so deletions from earlier calls
        // are kept until they are submitted.
        deletingStockAlerts.onNext(deletingStockAlerts.someValue() + stockAlerts)
        // Cells are matched by stockAlert equality, so every cell holding an equal alert is
        // dropped.
        alertList.items = alertList.items.filter { !stockAlerts.contains(it.stockAlert) }
    }

    suspend fun submitDelete() {
        StockAlert.deleteAlerts(screenId, deletingStockAlerts.someValue())
    }

    /**
     * Gives the alerts of the checked cells, in list order.
     */
    val selectedStockAlerts get() = alertList.items.filter { it.isSelected }.map { it.stockAlert }

    fun hasDeletingStockAlerts() = deletingStockAlerts.someValue().isNotEmpty()

    fun updateStockAlerts(stockAlerts: List<StockAlert>) {
        val deleting = deletingStockAlerts.someValue()
        // New cell models replace the old ones, so selection is not copied from the previous
        // cells.
        alertList.items = stockAlerts
            .filter { !deleting.contains(it) }
            .map { StockAlertSelectCellModel(it) }
    }

    fun toggleSelectAll() {
        // If every cell is selected, all are cleared; otherwise all are selected. With three cells
        // and one checked, all three become checked. An empty list stays empty.
        val allSelectedNow = alertList.items.all { it.isSelected }
        alertList.items = alertList.items.map { it.withSelected(!allSelectedNow) }
    }

    private object AllSelectedMapper : Function<List<StockAlertSelectCellModel>, Boolean> {
        override fun apply(cells: List<StockAlertSelectCellModel>) =
            cells.isNotEmpty() && cells.all { it.isSelected }
    }

    private object NonEmptyMapper : Function<List<StockAlertSelectCellModel>, Boolean> {
        override fun apply(cells: List<StockAlertSelectCellModel>) =
            cells.isNotEmpty()
    }

    class OrCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean) = t1 || t2
    }

    private object EmptyMapper : Function<List<StockAlert>, Boolean> {
        override fun apply(stockAlerts: List<StockAlert>) =
            stockAlerts.isEmpty()
    }

    private object AnySelectedMapper : Function<List<StockAlertSelectCellModel>, Boolean> {
        override fun apply(cells: List<StockAlertSelectCellModel>) =
            cells.isNotEmpty() && cells.any { it.isSelected }
    }

}

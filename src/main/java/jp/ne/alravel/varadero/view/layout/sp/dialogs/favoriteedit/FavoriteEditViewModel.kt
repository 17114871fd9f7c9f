/*
 * Backs the favorites edit screen: it holds one selected favorite group in a subject and that
 * group's symbols as checkable cell models in a binding list, and derives the count, limit and
 * selection flags from the list stream. Every list emission also goes through the init
 * subscription, which writes new sort orders to storage when the shown order differs from the
 * stored order. Call selectGroup or selectIndex before loadCells, since loading, renaming and
 * saving read the subject's current value and do nothing when it is empty. The bulk actions copy
 * or move checked Stock symbols into another group, which is capped at 50 symbols.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.find
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.models.extensions.delete
import jp.ne.alravel.varadero.models.extensions.deleteAll
import jp.ne.alravel.varadero.models.extensions.fetchByGroupId
import jp.ne.alravel.varadero.models.extensions.update
import simplex.laguna.ui.views.list.list
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.views.FieldViewModel
import simplex.laguna.ui.views.list.BindingListViewModel

class FavoriteEditViewModel(override val kodein: Kodein) : KodeinAware {

    private val selectAllCheckBox = FieldViewModel()

    val list = BindingListViewModel<FavoriteEditCellModel>()

    val selectedGroup: BehaviorSubject<RxOptional<FavoriteGroup>> = optionalSubject()

    /**
     * Emits the row count on each list emission, and hasItems and belowLimit derive from it;
     * belowLimit turns false at 50 rows.
     */
    val registeredCount = list.list.map(Count)

    val hasItems = registeredCount.map(IsNotEmpty)

    val belowLimit = registeredCount.map(IsBelowLimit)

    val allSelected = list.list.map(AllChecked)

    val anySelected = list.list.map(AnyChecked)

    private val disposables = CompositeDisposable()

    init {
        // On each list emission, pushes whether every row is checked into the select-all field's
        // error subject; an empty list gives false.
        allSelected
            .subscribe(selectAllCheckBox.errorSubject::onNext)
            .addTo(disposables)

        // persist the order shown in the list whenever it changes
        list.list.map(ToFavoriteSymbols)
            .subscribe { updateSortOrder(it) }
            .addTo(disposables)
    }

    fun selectGroup(groupId: Int) {
        // An unknown id is ignored, so the current group stays selected.
        FavoriteGroup.findOne(groupId)?.let { group ->
            selectedGroup.onNextOptional(group)
        }
    }

    fun reloadSelectedGroup() {
        // Fetches the group again by id so that the subject holds the stored copy after an update;
        // does nothing when no group is selected.
        someValue(selectedGroup).value?.let {
            FavoriteGroup.findOne(it.groupId).let { group ->
                selectedGroup.onNextOptional(group)
            }
        }
    }

    fun loadCells() {
        someValue(selectedGroup).value?.let {
            list.setItems(
                it.fetchFavoriteSymbols().map {
                    FavoriteEditCellModel(it)
                }.also {
                    // keep the check state of cells that were already shown
                    it.forEach {
                        // Matches old cells by favoriteSymbol equality, so a symbol that was
                        // checked before a reload stays checked.
                        list.items.firstOrNull { old ->
                            it.favoriteSymbol == old.favoriteSymbol
                        }?.also { old ->
                            it.isChecked = old.isChecked
                        }
                    }
                    // Reordering is enabled on every row only when no row is checked.
                    val unchecked = !it.any { it.isChecked }
                    it.forEach { it.isSortEnabled = unchecked }
                }
            )
        }
    }

    fun updateCells(models: List<FavoriteEditCellModel>?) {
        if (models != null)
            list.setItems(models)
        else
            loadCells()
    }

    fun toggleCell(cellModel: FavoriteEditCellModel) {
        val items = list.items
        items.firstOrNull { it.diffIdentifier == cellModel.diffIdentifier }?.also {
            // The stored cell is set to the opposite of the passed model's state, so the flip is
            // relative to the copy the caller holds.
            it.isChecked = !cellModel.isChecked
        }
        // sorting is only possible while nothing is checked
        val sortEnabled = !items.any { it.isChecked }
        // Builds new model instances, each with the recomputed sort flag, rather than reusing the
        // mutated ones.
        list.setItems( items.map {
            FavoriteEditCellModel(
                favoriteSymbol = it.favoriteSymbol,
                isChecked = it.isChecked,
                isSortEnabled = sortEnabled)
        })
    }

    fun toggleAll() {
        // Reads the latest allSelected value: if every row is checked, all rows become unchecked
        // and sortable; otherwise all become checked and unsortable.
        val isChecked = allSelected.evaluateValue()
        val items = list.items
        items.forEach {
            it.isChecked = !isChecked
            it.isSortEnabled = isChecked
        }
        list.setItems(items)
    }

    /** Checks every cell; sorting is off while cells are checked. */
    fun selectAll() {
        val items = list.items
        items.forEach {
            it.isChecked = true
            it.isSortEnabled = false
        }
        list.setItems(items)
    }

    fun renameGroup(name: String) {
        someValue(selectedGroup).value?.let {
            it.name = name
            if (FavoriteGroup.update(it)) reloadSelectedGroup()
        }
    }

    fun removeSymbol(cellModel: FavoriteEditCellModel) {
        // Only deletes from storage and leaves the list as it is; the caller refreshes it with
        // loadCells or updateCells.
        FavoriteSymbol.delete(cellModel.favoriteSymbol)
    }

    fun deleteSelected() {
        val new = mutableListOf<FavoriteEditCellModel>()
        val old = mutableListOf<FavoriteSymbol>()
        list.items.forEach {
            if(it.isChecked) old.add(it.favoriteSymbol)
            else new.add(it)
        }
        // If the deletion reports failure, the list keeps all its rows, checked ones included.
        if(FavoriteSymbol.deleteAll(old)) {
            list.setItems(new)
        }
    }

    fun addSelectedToGroup(groupId: Int): GroupNameEvent {
        val group = FavoriteGroup.findOne(groupId) ?: throw IllegalStateException("specified group not found")

        val symbols = FavoriteSymbol.fetchByGroupId(group.groupId)
        // Only Stock symbols are compared or added; other symbol types among the checked rows are
        // skipped.
        val stored = symbols.mapNotNull { it.symbol as? Stock }
        val added = list.items.filter { it.isChecked }
                .mapNotNull { it.favoriteSymbol.symbol as? Stock }
                .filter { !stored.contains(it) }

        // a group holds at most 50 symbols
        return if(stored.size + added.size > 50) {
            // For example, 48 stored plus 3 new makes 51, which is over 50, so nothing is written.
            GroupNameEvent.Dismissed
        } else {
            // New stocks continue from the last fetched symbol's sortOrder; if it is 7 they start
            // at 8, and an empty group starts at 1.
            val count = symbols.map { it.sortOrder }.lastOrNull() ?: 0
            FavoriteSymbol.addStocks(groupId, added, count + 1)

            // Saved means some checked rows were skipped because they were already stored or were
            // not Stock; Updated means all of them were added.
            if (added.size < list.items.filter { it.isChecked }.size)
                GroupNameEvent.Saved(group)
            else
                GroupNameEvent.Updated(group)
        }
   }

    fun moveSelectedToGroup(groupId: Int): GroupNameEvent {
        val group = FavoriteGroup.findOne(groupId) ?: throw IllegalStateException("specified group not found")

        val symbols = FavoriteSymbol.fetchByGroupId(group.groupId)
        val stored = symbols.mapNotNull { it.symbol as? Stock }
        val selected = list.items.filter { it.isChecked }.map { it.favoriteSymbol }
        val added = selected.mapNotNull { it.symbol as? Stock }.filter { !stored.contains(it) }

        // a group holds at most 50 symbols
        return if(stored.size + added.size > 50) {
            GroupNameEvent.Dismissed
        } else {
            val count = symbols.map { it.sortOrder }.lastOrNull() ?: 0
            FavoriteSymbol.addStocks(groupId, added, count + 1)
            // Every selected symbol is deleted after the copy, including those skipped because the
            // target group already held them.
            FavoriteSymbol.deleteAll(selected)

            if (added.size < selected.size)
                GroupNameEvent.Saved(group)
            else
                GroupNameEvent.Updated(group)
        }
    }

    private object ToFavoriteSymbols : Function<List<FavoriteEditCellModel>, List<FavoriteSymbol>> {
        override fun apply(models: List<FavoriteEditCellModel>): List<FavoriteSymbol>
            = models.map { it.favoriteSymbol }
    }

    private object Count : Function<List<FavoriteEditCellModel>, Int> {
        override fun apply(models: List<FavoriteEditCellModel>): Int = models.size
    }

    private object IsNotEmpty : Function<Int, Boolean> {
        override fun apply(count: Int) = count > 0
    }

    private object IsBelowLimit : Function<Int, Boolean> {
        override fun apply(count: Int) = count < 50
    }

    private object AllChecked : Function<List<FavoriteEditCellModel>, Boolean> {
        override fun apply(models: List<FavoriteEditCellModel>) = models.isNotEmpty() && models.all { it.isChecked }
    }

    private object AnyChecked : Function<List<FavoriteEditCellModel>, Boolean> {
        override fun apply(models: List<FavoriteEditCellModel>) = models.any { it.isChecked }
    }

    /**
     * Casts both arguments to FavoriteSymbol, so it works only on lists of that type.
     */
    private class SortOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T) =
            (o1 as FavoriteSymbol).sortOrder.compareTo((o2 as FavoriteSymbol).sortOrder)
    }

    fun updateSortOrder(favoriteSymbols: List<FavoriteSymbol>) {
        // Returns early when the shown order already matches the stored sortOrder, so that case
        // writes nothing; otherwise shown orders [2,0,1] are renumbered to 0,1,2 and saved.
        if (favoriteSymbols == favoriteSymbols.sortedWith(SortOrderComparator())) return

        favoriteSymbols.forEachIndexed { index, it ->
            it.sortOrder = index
        }

        FavoriteSymbol.updateAll(favoriteSymbols)
    }

    /** The shown group (see [selectedGroup]). */
    val favoriteGroup get() = selectedGroup

    /** Whether the list has rows the select-all and delete actions can act on. */
    val canDeleteList get() = hasItems

    /** Shows the group the route names by its "index", which callers fill with the group id. */
    fun selectIndex(index: Int) = selectGroup(index)

    /** Saves the shown group's name and reloads it. */
    fun saveGroup() {
        someValue(selectedGroup).value?.let {
            if (FavoriteGroup.update(it)) reloadSelectedGroup()
        }
    }

    /**
     * True when any group that is not equal to the selected one is not fully registered; with no
     * group selected, every group is checked.
     */
    fun hasOtherGroupUnregistered() = FavoriteGroup.find()
            .filter { it != someValue(selectedGroup).value }
            .any{ !it.isFullRegistered() }

    /**
     * Gives false when no group is selected.
     */
    fun isSelectedGroupUnregistered() = someValue(selectedGroup).value?.let{ !it.isFullRegistered() } ?: false
}

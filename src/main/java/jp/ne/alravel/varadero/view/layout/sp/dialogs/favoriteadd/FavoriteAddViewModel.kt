/*
 * Holds the state of a dialog that adds selected symbols to a chosen favorite group, kept in Rx
 * subjects. addNewGroup loads every group and adds a range rule for selectedIndex, so validate
 * checks that index only after that call. validate resets the validator, runs its rules and,
 * outside editing with no source group id, flags a symbol the group already holds.
 * saveGroupSymbols then writes only the selected stocks that the group lacks.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd

import io.reactivex.Observable
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.Symbol
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addNumberRule

class FavoriteAddViewModel(override val kodein: Kodein) : KodeinAware {

    var groupId: Int? = null
    var editing: Boolean = false

    @field:RxField
    val validator = Validator()
    val groups = listSubject<FavoriteGroup>()
    @field:RxField
    val selectedSymbols = listSubject<Symbol>()
    @field:RxField
    val selectedIndex = intSubject(-1)
    @field:RxField
    val editIndex = intSubject(-1)

    /**
     * getOrNull returns null for the initial -1 and for any index past the end, such as 3 with
     * three groups.
     */
    val selectedGroup: FavoriteGroup? get() = groups.someValue().getOrNull(selectedIndex.someValue())

    val saveEnabled: Observable<Boolean> = groups.map(AllFullRegisteredMapper)

    private fun checkDuplicateSymbol() {
        val group = selectedGroup
        group ?: return
        val symbols = group.fetchFavoriteSymbols().map { it.symbol }
        // Only the first selected symbol is compared, and a match becomes a global error rather
        // than a field error.
        if (selectedSymbols.someValue().get(0) in symbols) {
            val message = jp.ne.alravel.varadero.utils.ResourceMessages.formatMessage(R.string.M3002)
            validator.addGlobalError(message)
        }
    }

    fun addNewGroup() {
        groups.onNext(FavoriteGroup.getAll())
        // Highest valid index: with 4 groups this is 3, so the rule allows 0 through 3 and rejects
        // the initial -1.
        val numberGroups = groups.someValue().size - 1
        validator.addObservableTarget(selectedIndex, "selectedIndex")
                .addNumberRule(message = jp.ne.alravel.varadero.utils.ResourceMessages.formatMessage(R.string.M3010),
                        min = BigDecimal.ZERO, max = numberGroups.toBigDecimal())

    }

    fun saveGroupSymbols() {
        val group = selectedGroup ?: return
        val favoriteSymbols = group.fetchFavoriteSymbols()
        // Only Stock symbols take part on both sides, so other symbol kinds are never added or
        // counted as present.
        val groupSymbols = favoriteSymbols.mapNotNull { it.symbol as? Stock }
        val selectedStocks = selectedSymbols.someValue().mapNotNull { it as? Stock }
        val newSymbols = selectedStocks.filterNot { it in groupSymbols }
        // Takes the last fetched entry's sort order rather than the largest one, or 0 for an empty
        // group, and new stocks start at that plus 1.
        val maxSortOrder = favoriteSymbols.map { it.sortOrder }.lastOrNull() ?: 0
        FavoriteSymbol.addStocks(group.groupId, newSymbols, maxSortOrder + 1)
    }

    fun renameSelectedGroup(name: String) {
        // Picks the group by editIndex, not selectedIndex, and reloads the list only when the
        // store call reports success.
        val group = groups.someValue()[editIndex.someValue()]
        group.name = name
        val success = FavoriteGroup.tryRemove(group)
        if (success) {
            groups.onNext(FavoriteGroup.getAll())
        }
    }

    fun validate(): Boolean {
        // Clears earlier errors first so hasErrors reflects only this run.
        validator.reset()
        validator.validate()

        // The duplicate check runs only for a fresh add, not while editing or after a source group
        // id was set.
        if (!editing && groupId == null) {
            checkDuplicateSymbol()
        }

        return !validator.hasErrors
    }

    // The members below are the names the group select modal uses.

    /** The symbols to register, as the route hands them over; only symbols are kept. */
    val symbolList: io.reactivex.subjects.PublishSubject<List<Any?>> =
        io.reactivex.subjects.PublishSubject.create<List<Any?>>().also { subject ->
            subject.subscribe { list -> selectedSymbols.onNext(list.filterIsInstance<Symbol>()) }
        }

    fun selectedGroup() = selectedGroup

    /** The groups to pick from, reloaded by [refreshGroupList]. */
    val favoriteGroupList: Observable<List<FavoriteGroup>> get() = groups

    /** The picked row's index. */
    val groupIndexToRegister get() = selectedIndex

    /** The index of the group being renamed. */
    val editTargetIndex get() = editIndex

    /** True while every group is full, so nothing can be registered. */
    val isFavoriteGroupListFull: Observable<Boolean> get() = saveEnabled

    fun refreshGroupList() = addNewGroup()

    fun setEditable(editable: Boolean) {
        editing = editable
    }

    fun isEditable() = editing

    /** The group the symbols come from; the route passes its id as "currentSelectedIndex". */
    fun setCurrentSelectedIndex(groupId: Int) {
        this.groupId = groupId
    }

    fun currentGroupId() = groupId

    fun updateGroupName(name: String) = renameSelectedGroup(name)

    fun registerFavorites() = saveGroupSymbols()

    fun canRegister() = isWithinSymbolLimit()

    /**
     * False with no group selected. Example: a group of 48 stocks and 3 selected, one already
     * there, gives 48 + 2 = 50, which is allowed.
     */
    fun isWithinSymbolLimit(): Boolean {
        val group = selectedGroup
        group ?: return false
        val groupSymbols = group.fetchFavoriteSymbols()?.mapNotNull { it.symbol as? Stock } ?: return false
        val selectedStocks = selectedSymbols.someValue().mapNotNull { it as? Stock }
        val newSelectedStocks = selectedStocks.filterNot { it in groupSymbols }
        // a group holds at most 50 stocks
        return groupSymbols.size + newSelectedStocks.size <= 50
    }
}

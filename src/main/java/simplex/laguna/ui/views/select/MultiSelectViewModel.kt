/*
 * Keeps a multi-selection over a list of items as selected positions held in reactive subjects,
 * plus a per-position enabled flag. Callers change the selection by index or by value, and each
 * change pushes a new list into selectedIndexes. Derived streams combine that list with the
 * current items. When asked, mutators also push a SelectEvent on selectEventPublisher so listeners
 * learn what changed.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue

@RxMarker
open class MultiSelectViewModel<T>(
    listId: Int? = null,
    mapTextFun: ((Context, T) -> String)? = null
) : BaseSelectViewModel<T>(listId, mapTextFun) {
    
    @RxField
    val selectedIndexes: BehaviorSubject<List<Int>> = BehaviorSubject.createDefault(listOf())
    
    @RxField(isOptional = true)
    val itemList: BehaviorSubject<List<T>> = BehaviorSubject.createDefault(listOf())
    
    /**
     * Keeps the items' own order, not the order of selection, and skips indexes past the end: with
     * indexes [2, 0, 9] over [a, b, c] it yields [a, c].
     */
    val selectedItems: Observable<List<T>> =
        Observables.combineLatest(
            selectedIndexes,
            itemList,
            observableToken
        ) { indexes, items, _ ->
            items.filterIndexed { index, _ -> indexes.contains(index) }
        }
    
    @RxField(isOptional = true)
    private val enabledMap: BehaviorSubject<Map<Int, Boolean>> =
        BehaviorSubject.createDefault(mapOf())
    
    val allEnabledMap: Observable<Map<Int, Boolean>> by lazy {
        // With three items and enabledMap {1: false} this yields {0: true, 1: false, 2: true};
        // entries for indexes beyond the list are dropped.
        Observables.combineLatest(
            itemList,
            enabledMap,
            observableToken
        ) { items, enabled, _ ->
            val results = mutableMapOf<Int, Boolean>()
            // Indexes without an explicit entry count as enabled.
            items.indices.forEach { results[it] = enabled[it] ?: true }
            results.toMap()
        }
    }
    
    fun isSelectedIndex(index: Int): Boolean = selectedIndexes.someValue.contains(index)
    
    val selectEventPublisher: PublishSubject<SelectEvent> = PublishSubject.create()
    
    fun setAllDeselected(emit: Boolean = false) = updateSelectedIndexes(listOf(), emit)
    
    fun toggleSelectedForIndex(index: Int, emit: Boolean = false) =
        selectIndex(index, isSelectedIndex(index).not(), emit)
    
    /**
     * Pushes a new list only when the state actually changes; a newly selected index is appended
     * at the end.
     */
    fun selectIndex(index: Int, selected: Boolean, emit: Boolean) {
        val current = selectedIndexes.someValue
        when {
            selected && !current.contains(index) -> {
                selectedIndexes.onNext(current + listOf(index))
            }
            !selected && current.contains(index) -> {
                selectedIndexes.onNext(current.filter { it != index })
            }
        }
        // The event fires even when nothing changed, and allSelected holds the list after the
        // update.
        if (emit) selectEventPublisher.onNext(
            SelectEvent(
                listOf(index),
                selected,
                selectedIndexes.someValue
            )
        )
    }
    
    /**
     * Returns the first matching position, or null when no item matches.
     */
    fun indexForValue(value: T): Int? =
        itemList.someValue.indexOfFirst { isEquals(it, value) }.takeIf { it > -1 }
    
    fun updateSelectedIndexes(indexes: List<Int>, emit: Boolean = false) {
        selectedIndexes.onNext(indexes)
        // isSelected is always true here, even when an empty list clears the selection.
        if (emit) selectEventPublisher.onNext(SelectEvent(indexes, true, indexes))
    }
    
    fun updateSelectedItems(values: List<T>, emit: Boolean = false) {
        // Values with no matching item are dropped, so the result can be shorter than values.
        val indexes = values.mapNotNull { indexForValue(it) }
        selectedIndexes.onNext(indexes)
        if (emit) selectEventPublisher.onNext(SelectEvent(indexes, true, indexes))
    }
    
    fun setEnabled(enabled: Boolean, value: T) {
        // Does nothing for a value that is not in the list. The flag is stored by position, so it
        // follows the index, not the item, if the list changes.
        indexForValue(value)?.let { index ->
            enabledMap.onNext(
                enabledMap.someValue.toMutableMap().apply {
                    put(index, enabled)
                }
            )
        }
    }
    
    fun updateItems(values: List<T>) {
        // Neither selectedIndexes nor enabledMap is reset, so earlier indexes now refer to
        // whatever items sit at those positions.
        itemList.onNext(values)
    }
    
    /**
     * updateTarget holds the indexes this change touched, and allSelected holds the whole
     * selection after it.
     */
    data class SelectEvent(
        val updateTarget: List<Int>,
        val isSelected: Boolean,
        val allSelected: List<Int>
    )
}

/*
 * Tracks a list of selectable items and derives two aggregate flags, allSelected and anySelected,
 * from their selected streams. subscribeToItems combines every item's stream and recomputes both
 * flags whenever one changes. selectAll, deselectAll and toggleAll write to the item streams, so
 * the flags follow through that subscription. Items must be in the list before subscribeToItems is
 * called, because the combination is built from the list at that moment. selectViewModel is
 * lateinit and must be assigned before pushSelectionToViewModel runs.
 */
package simplex.laguna.ui.views.select

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.someValue

class MultiSelectCoordinator<T> {

    lateinit var selectViewModel: MultiSelectViewModel<T>

    private var selectionDisposable: Disposable? = null

    val items: MutableList<SelectionItem> = ArrayList()
    val allSelected = booleanSubject()
    val anySelected = booleanSubject()

    init {
        allSelected.not()
    }

    fun subscribeToItems(): Disposable {
        // Only one combination feeds the flags at a time. Call this again after the item list
        // changes to rebuild it.
        selectionDisposable?.dispose()
        // combineLatest emits only once every item's stream has emitted, then again on each
        // change, with the values in item order. The identity function hands the raw array on
        // unchanged.
        val disposable = Observable.combineLatest(items.map { it.selected }, Function<Array<Any>, Array<Any>> { it })
                .subscribe { checkedList ->
                    if (checkedList.all { it == true }) {
                        // For example, [true, true] sets both flags true, [true, false] gives
                        // all=false and any=true, and [false, false] sets both false.
                        allSelected.onNext(true)
                        anySelected.onNext(true)
                    } else run {
                        allSelected.onNext(false)
                        anySelected.onNext(checkedList.any { it == true })
                    }
                }

        selectionDisposable = disposable
        return selectionDisposable!!
    }

    fun deselectAll() = items.forEach { it.selected.onNext(false) }
    fun selectAll() = items.forEach { it.selected.onNext(true) }
    fun toggleAll() {
        // A fully selected list is cleared. A partial or empty selection selects everything.
        if (allSelected.someValue()) deselectAll()
        else selectAll()
    }

    /**
     * The result holds each selected item's own index field, not its position in the list.
     */
    fun getCheckedIndexes() = items.mapNotNull { if (it.selected.someValue()) it.index else null }

    fun pushSelectionToViewModel() {
        selectViewModel.updateSelectedIndexes(items.mapNotNull { if (it.selected.someValue()) it.index else null }, true)
    }
}

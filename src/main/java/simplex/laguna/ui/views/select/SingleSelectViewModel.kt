/*
 * Holds the state for choosing one item from a list as Rx subjects: the item list, the selected
 * index (-1 when nothing is selected) and a sparse map of enabled flags. The derived streams
 * combine these subjects with observableToken from the base class, so each one re-emits when any
 * input or the token changes. The mutators push new values into the subjects. selectEventPublisher
 * emits only when a caller passes sendEvent.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.evaluateValue

@RxMarker
 open class SingleSelectViewModel<T : Any?>(
    token : Int? = null, itemAsString: ((Context, T) -> String)? = null
) : BaseSelectViewModel<T>(token, itemAsString) {

    @field:RxField val  selectedIndex: BehaviorSubject   <Int    > = intSubject       (UNSELECTED_INDEX   )
    @field:RxField(isOptional = true) val  itemList     : BehaviorSubject   <List<T>> = BehaviorSubject   .createDefault(listOf<T>    ())

    companion object   { const val UNSELECTED_INDEX: Int=-1 }

    val selected : Observable <RxOptional<T>> = Observables.combineLatest(
            selectedIndex, itemList, observableToken) { selectedIndex : Int, items : List<T>, _: Int ->
                RxOptional(items .getOrNull(selectedIndex))
        }
    @field:RxField(isOptional = true) private val enabledMap : BehaviorSubject<Map<Int, Boolean>> =
        BehaviorSubject.createDefault(mapOf())
    /**
     * Expands the sparse map to one entry per item, with enabled as the default. Three items with
     * {1: false, 5: false} give {0: true, 1: false, 2: true}.
     */
    val  allEnabledMap: Observable<Map<Int, Boolean>> by lazy { Observables.combineLatest(
        itemList, enabledMap, observableToken
        ) { items : List<T>, enabledMap : Map<Int, Boolean>, _ : Int ->
            items.mapIndexed { index : Int, _ : T -> index to (enabledMap[index] ?: true)}.toMap()
        }
    }

    val selectEventPublisher = PublishSubject.create<Int>()

    fun displayItemTextList(context: Context): Observable<List<String>> = Observables.combineLatest(
        itemList, observableToken) {
                            list: List < T >, _ : Int -> list.map { optionalItem: T ->
        optionalItemToString(context,          optionalItem)
        }}

    /** Emits the display text of the selected item. */
    fun selectedText(context: Context): Observable<String> =
        selected.map { selected: RxOptional<T> ->
            selected.value?.let { itemToSelectedString(context, it) } ?: nullString(context)
        }

    fun getSelectedValue(): T? = selected .evaluateValue().value

    fun valueAtIndex(index: Int): T? = itemList .someValue.getOrNull(index)

    /** Returns the index of a value in the item list, or -1 if it is not there. */
    fun indexForValue(value : T): Int? {
        // Scans linearly with isEquals and returns the first match.
        itemList.someValue.forEachIndexed { index, item ->
            if(isEquals(item, value)) {
                return index
            }
        }; return -1
    }

    fun updateSelected(value : T, sendEvent: Boolean = false) {
        // indexForValue returns -1 rather than null, so this block always runs. A value not in the
        // list pushes -1, which clears the selection.
        indexForValue(value)?.apply {
            selectedIndex.onNext(this)
            if(sendEvent) selectEventPublisher.onNext(this)
        }
    }

    fun updateSelectedIndex(index: Int, sendEvent: Boolean = false) {
        selectedIndex.onNext(index)
        if(sendEvent) selectEventPublisher.onNext(index)
    }

    fun updateItems(values: List<T>) { itemList.onNext(values) }

    fun setEnabled(enabled: Boolean, value: T) {
        // The same -1 case applies here: a missing value stores key -1, which allEnabledMap leaves
        // out.
        indexForValue(value)?.let { index ->
            enabledMap.onNext(enabledMap.someValue.toMutableMap()
                .apply { this[index] = enabled })
        }
    }

    fun setEnabledAtIndex(enabled: Boolean, index: Int) {
        // The index is not range-checked. Keys outside the item list are stored but left out of
        // allEnabledMap.
        enabledMap.onNext(enabledMap.someValue.toMutableMap().apply { this[index] = enabled })
    }

    fun setAllEnabled(enabled : Boolean) {
        // toMutableMap copies the map, so the map emitted earlier is not changed. Keys at or past
        // the item count keep their old flags.
        val selectionMap = enabledMap.someValue.toMutableMap().apply {
            val itemCount = itemList.someValue.size
            for(index in 0 until itemCount) {
                this[index] = enabled
            }
        } ; enabledMap.onNext(selectionMap)
    }
}

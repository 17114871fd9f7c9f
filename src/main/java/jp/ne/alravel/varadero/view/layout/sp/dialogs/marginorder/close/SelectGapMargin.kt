package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import io.reactivex.Observable
import jp.ne.alravel.varadero.view.components.ToggleStateStore
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.select.SingleSelectViewModel

// Helpers the margin order screens call under these names.

/** Selects the item equal to [value]; a null or missing value clears the selection. */
internal fun <T> SingleSelectViewModel<T>.updateSelected(value: T?) {
    updateSelectedIndex(itemList.value.orEmpty().indexOf(value))
}

/** Replaces the items (a null item may stand for an unset value). */
@Suppress("UNCHECKED_CAST")
internal fun <T> SingleSelectViewModel<T>.updateItems(values: List<T?>) {
    itemList.onNext(values as List<T>)
}

/** [source] mapped through [mapper]; an empty value reaches the mapper as null. */
internal fun <T, U : Any> mapOptional(source: Observable<RxOptional<T>>, mapper: (T?) -> U?): Observable<RxOptional<U>> =
    source.mapOptional(mapper)

/** Reloads the open state of the given accordion sections (all of them when [force]). */
internal fun ToggleStateStore.expand(keys: List<String>, force: Boolean = false) = updateStates(keys, force)

/** The same as [expand]. */
internal fun ToggleStateStore.updateSections(keys: List<String>, force: Boolean = false) = updateStates(keys, force)


package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import simplex.laguna.ui.views.select.SingleSelectViewModel

// Selection helpers these screens call on their pickers, where a null item stands for "no filter".

/** The selected item, or null when nothing (or the null item) is selected. */
internal val <T> SingleSelectViewModel<T>.selectedValue: T?
    get() = getSelectedValue()

/** Selects the item equal to [value] (null selects the null item); a missing item clears it. */
internal fun <T> SingleSelectViewModel<T>.updateSelected(value: T?) {
    updateSelectedIndex(itemList.value.orEmpty().indexOf(value))
}

/** Replaces the items; a null item is the "no filter" entry. */
@Suppress("UNCHECKED_CAST")
internal fun <T> SingleSelectViewModel<T>.updateItems(values: List<T?>) {
    itemList.onNext(values as List<T>)
}

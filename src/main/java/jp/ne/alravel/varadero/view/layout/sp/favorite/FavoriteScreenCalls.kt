package jp.ne.alravel.varadero.view.layout.sp.favorite

import simplex.laguna.ui.views.select.SingleSelectViewModel

// Names the watch list screens use for members their models hold under other names.

/** The selected item, or null while nothing (or an index outside the list) is selected. */
internal val <T> SingleSelectViewModel<T>.selectedValue: T?
    get() = itemList.value?.getOrNull(selectedIndex.value ?: SingleSelectViewModel.UNSELECTED_INDEX)

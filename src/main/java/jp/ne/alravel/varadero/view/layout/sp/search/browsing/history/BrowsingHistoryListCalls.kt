package jp.ne.alravel.varadero.view.layout.sp.search.browsing.history

import io.reactivex.Observable
import simplex.laguna.ui.views.list.BindingListAdapter

/** Rebuilds the rows (and so the empty message) each time [emptyState] changes. */
internal fun BindingListAdapter<*, *>.bindEmptyState(emptyState: Observable<Boolean>) =
    bindSectionsEnabled(emptyState.map { true })

package jp.ne.alravel.varadero.view.layout.sp.search.saved

import androidx.recyclerview.widget.ItemTouchHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.DraggableBindingListAdapter

/** This holder's subscriptions end when [bag] is disposed. */
internal fun DisposeBagHolder.bindDisposables(bag: CompositeDisposable) {
    bag.add(disposable)
}

internal fun DraggableBindingListAdapter<*, *>.setItemTouchHelper(helper: ItemTouchHelper) {
    itemTouchHelper = helper
}

/** The list's items as they change. */
internal val <T : DiffableItem> BindingListViewModel<T>.list: Observable<List<T>> get() = itemsSubject

/** Emits whether the screen is showing; the keyboard goes away when it stops (see [bindAutoHideKeyboard]). */
internal fun jp.ne.alravel.varadero.base.BaseFragment.hideKeyboardSignal(): Observable<Boolean> = observeStatus()

package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import io.reactivex.Observable
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

// Names the alert select screen uses for members its models hold under other names.

/** A tapped cell's model. */
internal class ModelSelectionEvent(val model: DiffableItem)

/** The models of the tapped cells (see [BindingListViewModel.cellEvents]). */
internal val BindingListViewModel<*>.modelSelectionEvents: Observable<ModelSelectionEvent>
    get() = cellEvents.map { ModelSelectionEvent(it.target) }

/** Subscriptions made on resume, ended when the screen pauses. */
internal val simplex.laguna.ui.mixin.RxLifecycleHost.disposeOnPause get() = pauseDisposables

package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import simplex.laguna.ui.mixin.RxLifecycleHost

/** The alert select modal's model. */
typealias StockAlertSelectViewModel = StockAlertSelector

/** Saves and restores [vm]'s state with the modal (see [RxLifecycleHost.registerRxStateViewModel]). */
internal fun RxLifecycleHost.registerViewModelState(vm: StockAlertSelector) = registerRxStateViewModel(vm)

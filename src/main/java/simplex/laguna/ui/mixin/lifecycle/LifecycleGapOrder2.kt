package simplex.laguna.ui.mixin.lifecycle

import simplex.laguna.ui.mixin.RxLifecycleHost

/** Keeps [viewModel]'s state subjects across state saves of this host (see [RxLifecycleHost.registerRxStateViewModel]). */
fun RxLifecycleHost.bindLifecycle(viewModel: Any) = registerRxStateViewModel(viewModel)

package simplex.laguna.ui.mixin.lifecycle

import simplex.laguna.ui.mixin.RxLifecycleHost

/** Keeps [viewModel]'s state subjects across state saves of this host (see [RxLifecycleHost.registerRxStateViewModel]). */
fun RxLifecycleHost.bindLifecycle(viewModel: Any) = registerRxStateViewModel(viewModel)

/** Keeps [viewModel]'s state subjects across state saves of [host] (see [RxLifecycleHost.registerRxStateViewModel]). */
fun bindViewModel(host: RxLifecycleHost, viewModel: Any) = host.registerRxStateViewModel(viewModel)

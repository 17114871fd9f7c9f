package simplex.laguna.ui.mixin

/** The host's view-model registration called with the host as first argument. */
object ViewModelMixin {
    /** Registers [viewModel]'s Rx state with [host], which saves and restores it with the host. */
    fun registerRxStateViewModel(host: RxLifecycleHost, viewModel: Any, customTag: String? = null) =
        host.registerRxStateViewModel(viewModel, customTag)

    /** The same registration: the state is kept across recreation and restored into [viewModel]. */
    fun keepAndSubscribeState(host: RxLifecycleHost, viewModel: Any) = host.registerRxStateViewModel(viewModel)
}

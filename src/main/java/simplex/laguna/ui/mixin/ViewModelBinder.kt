package simplex.laguna.ui.mixin

/** Keeps a view model's state subjects across the host's state saves. */
object ViewModelBinder {
    fun bind(host: RxLifecycleHost, viewModel: Any) = host.registerRxStateViewModel(viewModel)
}

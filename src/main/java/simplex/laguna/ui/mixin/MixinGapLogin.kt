@file:JvmName("MixinGapLogin")

package simplex.laguna.ui.mixin

/** The same as [registerFragmentBoundId]. */
fun FitLayoutMixin.useFragmentBoundId(key: String): Lazy<String> = registerFragmentBoundId(key)

/** Binds a view model's state to a fragment's lifecycle (see [ViewModelBinder]). */
typealias ViewModelLifecycleMixin = ViewModelBinder

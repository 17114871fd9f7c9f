package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

/** The same as [registerFragmentBoundId]. */
fun FitLayoutMixin.useFragmentBoundId(key: String): Lazy<String> = registerFragmentBoundId(key)

/** Binds a view model's state to a fragment's lifecycle (see [ViewModelBinder]). */
typealias ViewModelLifecycleMixin = ViewModelBinder

/** Sets up the embedded-fragment mixin (see [useEmbedFragmentMixin]). */
fun <T> T.initEmbedFragmentMixin() where T : LGFragment, T : EmbedFragmentHost = useEmbedFragmentMixin()

/** The view-model state registration under the name some screens call it by. */
typealias RxStateMixin = ViewModelMixin

/** Registers [fragmentClass] as the fragment shown in the container [id]; [initializer] sets it up. */
fun EmbedFragmentHost.embedFragment(id: Int, fragmentClass: Class<out androidx.fragment.app.Fragment>, initializer: (androidx.fragment.app.Fragment) -> Unit) =
    register(id, fragmentClass, null, initializer)

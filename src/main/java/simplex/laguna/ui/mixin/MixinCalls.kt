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

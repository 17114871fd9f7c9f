package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

/**
 * The id is resolved on first read; later reads return the same string.
 */
fun FitLayoutMixin.registerFragmentBoundId(key: String): Lazy<String> = lazy { fitLayout.getOrCreateId(key) }

/**
 * Replaces fitLayout and registers it as a mixin.
 */
fun <T> T.useFragmentBoundIdMixin() where T : LGFragment, T : FitLayoutMixin {
	val mixin = FragmentBoundIdMixin(this)
	fitLayout = mixin
	mixins += mixin
}

/** [registerFragmentBoundId] under the name callers delegate to (`val id by fragmentBoundId("key")`). */
fun FitLayoutMixin.fragmentBoundId(key: String): Lazy<String> = registerFragmentBoundId(key)

package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

/** Sets up the embedded-fragment mixin (see [useEmbedFragmentMixin]). */
fun <T> T.initEmbedFragmentMixin() where T : LGFragment, T : EmbedFragmentHost = useEmbedFragmentMixin()

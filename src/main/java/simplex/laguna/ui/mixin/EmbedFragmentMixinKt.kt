package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

fun <T> T.useEmbedFragmentMixin()
        where T : LGFragment, T : EmbedFragmentHost {
    // The host's mixin and the entry added to mixins are one instance.
    embedFragmentMixin = EmbedFragmentMixin(this)
    mixins.add(embedFragmentMixin)
}

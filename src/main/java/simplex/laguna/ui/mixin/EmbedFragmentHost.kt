/*
 * Declares the host side of embedded child fragments. A host exposes its EmbedFragmentMixin, and
 * the defaults object forwards register unchanged and turns replace into selectFragment.
 */
package simplex.laguna.ui.mixin

import androidx.fragment.app.Fragment

/**
 * Implementers can forward to EmbedFragmentHostDefaults, which passes every call to embedFragmentMixin.
 */
interface EmbedFragmentHost {

    /**
     * useEmbedFragmentMixin assigns this and adds the same instance to the fragment's mixins.
     */
    var embedFragmentMixin: EmbedFragmentMixin

    fun register(
        id: Int,
        fragmentClass: Class<out Fragment>,
        tag: String? = null,
        initializer: ((Fragment) -> Unit)? = null
    )

    fun replace(id: Int, tag: String? = null, callback: (() -> Unit)? = null)

    object EmbedFragmentHostDefaults {

        fun register(
            fragmentHost: EmbedFragmentHost,
            id: Int,
            fragmentClass: Class<out Fragment>,
            tag: String?,
            initializer: ((Fragment) -> Unit)?
        ) {
            fragmentHost.embedFragmentMixin.register(id, fragmentClass, tag, initializer)
        }

        // replace maps to selectFragment, which does nothing when no registration matches both the
        // id and the tag.
        fun replace(fragmentHost: EmbedFragmentHost, id: Int, tag: String?, callback: (() -> Unit)?) {
            fragmentHost.embedFragmentMixin.selectFragment(id, tag, callback)
        }
    }
}

/*
 * Boolean callback that writes each value it receives into the wrapped MaskedFrameLayout's
 * isEnabled property.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import simplex.laguna.ui.views.MaskedFrameLayout

internal class EnabledBinding(private val view: MaskedFrameLayout) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.isEnabled = enabled
    }
}

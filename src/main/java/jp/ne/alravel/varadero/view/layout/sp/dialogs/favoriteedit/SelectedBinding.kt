/*
 * Boolean callback that writes each value it receives into the wrapped MaskedFrameLayout's
 * isSelected property.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import simplex.laguna.ui.views.MaskedFrameLayout

internal class SelectedBinding(private val view: MaskedFrameLayout) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        view.isSelected = selected
    }
}

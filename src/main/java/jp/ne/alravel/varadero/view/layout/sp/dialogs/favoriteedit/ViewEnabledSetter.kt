/*
 * Callable that copies each Boolean it receives onto the held MaskedFrameLayout's enabled flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import simplex.laguna.ui.views.MaskedFrameLayout

class ViewEnabledSetter(
    private val view: MaskedFrameLayout
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        view.isEnabled = enabled
    }

}

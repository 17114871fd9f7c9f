/*
 * Callable that copies each Boolean it receives onto the held Button's enabled flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.widget.Button

class ButtonEnabledSetter(
    private val button: Button
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        button.isEnabled = enabled
    }

}

/*
 * Callback that sets the wrapped button's enabled state to each Boolean value it receives.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.widget.Button

class ConfirmButtonEnabler(
    private val button: Button
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        button.isEnabled = enabled
    }
}

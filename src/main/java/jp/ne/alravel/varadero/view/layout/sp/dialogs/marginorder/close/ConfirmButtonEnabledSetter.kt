/*
 * Callback that sets the held button's enabled state to each boolean it receives.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.widget.Button

internal class ConfirmButtonEnabledSetter(private val receiver: Button) :
        Function1<Boolean?, Unit> {
    override fun invoke(enabled: Boolean?) = receiver.setEnabled(enabled!!)
}

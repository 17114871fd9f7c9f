/*
 * Callback that sets a text view's enabled state from the received flag.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.widget.TextView

class RemoveAlertEnabledAction(private val view: TextView) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        view.isEnabled = it
    }
}

/*
 * A function object that sets a TextView's enabled state from the Boolean it receives.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.widget.TextView

internal class SavedConditionIconEnabledReference(private val view: TextView) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.isEnabled = enabled
    }
}

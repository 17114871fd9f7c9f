/*
 * Callback for a text view that does nothing with the view it receives.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.widget.TextView

class ConfigIconNoOp : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {}
}

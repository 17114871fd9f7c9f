/*
 * Sets a toolbar text view to full opacity when the received flag is true and to half opacity when
 * it is false.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.widget.TextView
import io.reactivex.functions.Consumer

internal class AlertIconAlphaConsumer(private val view: TextView) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        view.alpha = if (t) 1.0f else 0.5f
    }
}

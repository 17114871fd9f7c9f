/*
 * Rx consumer that merges a fresh FavoriteIconColorStyle into the text view for each enabled flag
 * it receives, recoloring the favorite icon.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.widget.TextView
import io.reactivex.functions.Consumer
import simplex.laguna.ui.style.mergeStyleWith

internal class FavoriteIconEnabledConsumer(private val view: TextView) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        view.mergeStyleWith(FavoriteIconColorStyle(t))
    }
}

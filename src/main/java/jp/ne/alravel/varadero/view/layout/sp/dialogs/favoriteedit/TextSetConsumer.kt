/*
 * Consumer that sets each incoming string, which may be null, on the TextView through the
 * setIconicsText extension.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.widget.TextView
import io.reactivex.functions.Consumer
import simplex.laguna.ui.extensions.setIconicsText

class TextSetConsumer(private val view: TextView) : Consumer<String> {
    override fun accept(text: String?) {
        view.setIconicsText(text)
    }
}

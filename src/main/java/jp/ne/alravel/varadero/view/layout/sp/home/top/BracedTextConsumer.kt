/*
 * Consumer that wraps each received string in braces and sets the result as iconics text, so
 * VR_VISIBLE becomes {VR_VISIBLE}.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.widget.TextView
import io.reactivex.functions.Consumer
import simplex.laguna.ui.extensions.setIconicsText

class BracedTextConsumer<T>(private val view: TextView) : Consumer<String> {
    override fun accept(t: String) {
        view.setIconicsText("{$t}")
    }
}

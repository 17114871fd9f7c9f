/*
 * Runs a TextView's text through Iconics so its icon tokens become icon glyphs, except in the
 * layout editor, which gets the plain text.
 */
package simplex.laguna.ui.extensions

import android.widget.TextView
import com.mikepenz.iconics.Iconics

fun <T : TextView> T.setIconicsText(text: CharSequence?, type: TextView.BufferType = TextView.BufferType.NORMAL) {
    isAllCaps = false
    // A null text is shown as empty.
    val textToSet = text ?: ""

    val textFinal = if (!isInEditMode) {
        Iconics.IconicsBuilder()
            .ctx(context)
            .on(textToSet)
            .build()
    } else {
        textToSet   // the layout editor gets the plain text
    }
    setText(textFinal, type)
}

fun <T : TextView> T.setIconText(text: CharSequence?) = setIconicsText(text)

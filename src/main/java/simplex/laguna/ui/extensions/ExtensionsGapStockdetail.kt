package simplex.laguna.ui.extensions

import android.view.View
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith

/** At most [maxLines] lines and [maxHeight] pixels; longer text ends with an ellipsis. */
fun android.widget.TextView.setTextMaxLines(maxLines: Int, maxHeight: Int? = null) {
    this.maxLines = maxLines
    maxHeight?.let { this.maxHeight = it }
    ellipsize = android.text.TextUtils.TruncateAt.END
}

/** A thin border on the bottom edge (its width can be set with [borderWidth]). */
fun <T : View> T.borderBottom(): T = apply { applyBottomBorderThin() }

/** The width of this view's border, keeping its edge and color. */
fun <T : View> T.borderWidth(width: Int): T = apply { mergeStyleWith { setBorderWidth(width) } }

/** A label whose text wraps over as many lines as it needs. */
fun android.widget.TextView.extendLabel() {
    isSingleLine = false
    maxLines = Int.MAX_VALUE
}

/** Underlines the label's text (for link-like labels), or removes the underline. */
fun android.widget.TextView.setUnderline(underline: Boolean) {
    paintFlags = if (underline) paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    else paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv()
}

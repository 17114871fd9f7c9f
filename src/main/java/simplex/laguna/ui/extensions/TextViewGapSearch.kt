@file:JvmName("TextViewGapSearch")

package simplex.laguna.ui.extensions

import android.text.TextUtils
import android.widget.TextView

/** At most [maxLines] lines no wider than [maxWidth] pixels, ending in an ellipsis when cut. */
fun TextView.setFixedMultiLineConfig(maxLines: Int, maxWidth: Int) {
    setMaxLines(maxLines)
    ellipsize = TextUtils.TruncateAt.END
    setMaxWidth(maxWidth)
}

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.autoFit(enable: Boolean) = setAutoResizeEnable(enable)

/** At most [length] characters can be entered. */
fun TextView.maxLength(length: Int) {
    filters = filters.filterNot { it is android.text.InputFilter.LengthFilter }.toTypedArray() +
        android.text.InputFilter.LengthFilter(length)
}

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.setAutoShrink(enable: Boolean) = setAutoResizeEnable(enable)

/** Shrinks the text to fit the view's width (see [setAutoResizeEnable]). */
fun TextView.setAutoResize(enable: Boolean) = setAutoResizeEnable(enable)

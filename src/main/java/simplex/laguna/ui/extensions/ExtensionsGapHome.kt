package simplex.laguna.ui.extensions

import android.graphics.Point
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The screen size in pixels (see [realDisplaySize]). */
fun Fragment.screenSize(): Point = realDisplaySize

/** Shows at most [maxLines] lines, ending a longer text with an ellipsis, at least [minHeight] pixels high. */
fun TextView.limitLines(maxLines: Int, minHeight: Int = 0) {
    this.maxLines = maxLines
    ellipsize = TextUtils.TruncateAt.END
    this.minHeight = minHeight
}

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

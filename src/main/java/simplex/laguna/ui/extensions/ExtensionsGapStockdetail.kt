package simplex.laguna.ui.extensions

import android.view.View
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith

/** A thin border on the bottom edge only. */
fun <T : View> T.applyBottomBorderThin(): T = apply {
    val width = context.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin)
    mergeStyleWith { border = BorderStyle(width, color = R.attr.lg_color_border, edge = YogaEdge.BOTTOM) }
}

/** At most [maxLines] lines and [maxHeight] pixels; longer text ends with an ellipsis. */
fun android.widget.TextView.setTextMaxLines(maxLines: Int, maxHeight: Int? = null) {
    this.maxLines = maxLines
    maxHeight?.let { this.maxHeight = it }
    ellipsize = android.text.TextUtils.TruncateAt.END
}

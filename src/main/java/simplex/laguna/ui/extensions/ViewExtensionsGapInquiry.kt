package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle

/** Gives the view the default divider: a thin bottom border in the border color. */
fun View.applyDefaultDivider() = mergeStyle {
    setBorder(BorderStyle.createBuilder(it).bottomEdge().thinWidth().useBorderColor().build())
}

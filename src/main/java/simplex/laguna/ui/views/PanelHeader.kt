/*
 * A Yoga container holding a single title label that callers can reach through titleLabel. The
 * label's style is built from the primary label style, then the caller's rule, then padding on the
 * bottom and left.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils

class PanelHeader(ctx: Context, text: CharSequence?, rule: StyleRule?) : YogaLayout(ctx) {

    val titleLabel: TextView

    init {
        getYogaNode().flattenAllowed = true

        // The padding calls come after both includes, and only the bottom and left sides get
        // lg_view_padding.
        titleLabel = addLabelText(text, styleOf {
            include(LabelStyle.primary, it)
            include(rule, it)

            setPaddingBottom(DimensionUtils.dimen(it, R.dimen.lg_view_padding))
            setPaddingLeft(DimensionUtils.dimen(it, R.dimen.lg_view_padding))
        })

    }
}

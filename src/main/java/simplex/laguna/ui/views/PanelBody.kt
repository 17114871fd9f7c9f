/*
 * A Yoga container whose style, set once at construction, pads all sides by lg_view_padding and
 * paints the background from the theme's lg_color_background attribute.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

class PanelBody(ctx: Context) : YogaLayout(ctx) {
    init {
        getYogaNode().flattenAllowed = true
        setStyle(styleOf {
            setPaddingAll(DimensionUtils.dimen(it, R.dimen.lg_view_padding))
            setBackgroundColorAttr(R.attr.lg_color_background)
        })
    }
}

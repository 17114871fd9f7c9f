/*
 * A singleton holding the popup window style rules, which registers itself with ObjectRegistry
 * when first accessed. The container rule sets nothing, while content adds a 16dp horizontal
 * margin, a 10dp corner radius and the theme background color.
 */
package simplex.laguna.ui.views

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object PopupWindowStyle {
    init {
        ObjectRegistry.register(this)
    }

    val container: StyleRule = styleOf {}

    val content: StyleRule = styleOf {
        setMarginHorizontal(DimensionUtils.dp(it, 16))
        setCornerRadius(DimensionUtils.dp(it, 10).toFloat())
        setBackgroundColorAttr(R.attr.lg_color_background)
    }
}

/*
 * Holds shared style rules for form layouts, and registers itself with ObjectRegistry when first
 * initialized. FormLabel reads titleContainerDefault and titleDefault and adds its own rules to
 * them.
 */
package simplex.laguna.ui.views

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip

object FormStyle {
    init {
        ObjectRegistry.register(this)
    }

    /**
     * Both title rules have private setters, so code outside this object can read them but not
     * replace them.
     */
    var titleContainerDefault: StyleRule = styleOf {
        setWidth(it.dip(110))
        setMarginTop(it.dip(17))
        setMarginLeft(it.dip(5))
        setPaddingLeft(it.dip(5))
    }
        private set
    var titleDefault: StyleRule = styleOf {
        setTextSize(it.dimen(R.dimen.lg_font_size_7))
    }
        private set
    val contentDefault = styleOf {
        setPaddingTop(it.dip(10))
        setPaddingRight(it.dip(10))
    }
}

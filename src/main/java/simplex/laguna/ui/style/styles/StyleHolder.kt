/*
 * Holds one shared, replaceable style rule and registers itself with ObjectRegistry on first
 * access.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.style.StyleRule

object StyleHolder{
    init {
        ObjectRegistry.register(this)
    }

    var style: StyleRule = ViewStyle.allCenter
}

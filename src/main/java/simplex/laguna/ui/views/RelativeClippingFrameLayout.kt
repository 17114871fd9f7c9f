package simplex.laguna.ui.views

import android.content.Context

/**
 * A touchable frame whose ripple and children are clipped to its own bounds (the rows of a popup
 * menu).
 */
open class RelativeClippingFrameLayout(context: Context) : MaskedFrameLayout(context) {
    init {
        clipChildren = true
        clipToPadding = true
    }
}

/*
 * Holds the dialog's paddings in dp and its style rules. The object registers itself with
 * ObjectRegistry when first accessed, and the dialog reads these values each time it builds its
 * views.
 */
package simplex.laguna.ui.utils

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

object FingerprintAuthenticationDialogStyle {
    init {
        ObjectRegistry.instance.register(this)
    }

    var containerPaddingHorizontal = 10
    var containerPaddingVertical = 10
        /**
         * Only this object can change the vertical container padding.
         */
        private set
    var contentPaddingHorizontal = 10
    var contentPaddingVertical = 10

    var cancelButtonStyle: StyleRule = styleOf { }
    var titleLabelStyle: StyleRule = styleOf { }
    var messageStyle: StyleRule = styleOf { }
}

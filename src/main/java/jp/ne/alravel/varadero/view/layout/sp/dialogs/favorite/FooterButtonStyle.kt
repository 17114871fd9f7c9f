/*
 * Sizes a footer button to a 40 dp height with a 12 dp bottom margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import android.widget.Button
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterButtonStyle(val lgButton: Button) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        // Pixels come from the button's own context, not the context passed to invoke, so density
        // follows the view.
        config.setHeight(DimensionUtils.dpToPx(lgButton.context, 40))
        config.setMarginBottom(DimensionUtils.dpToPx(lgButton.context, 12))
    }
}

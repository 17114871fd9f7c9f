/*
 * Style function for a radio button container that sets a fixed width and a right margin, both
 * given in dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.ImageViewContainer

internal class RadioButtonStyle(private val lgRadioButton: ImageViewContainer) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        val radioContext = lgRadioButton.context
        // The width uses the container's context, but the margin uses the context passed to
        // invoke.
        style.setWidth(DimensionUtils.dpToPx(radioContext, 20))
        style.setMarginRight(DimensionUtils.dpToPx(context, 8))
    }
}

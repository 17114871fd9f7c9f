/*
 * Style callback that centers a footer button's content along the main axis and pads it by 16dp on
 * each side.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.MaskedFrameLayout

class FooterButtonStyleConfigurator(
    private val view: MaskedFrameLayout
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            justifyContent = YogaJustify.CENTER
            // The dp conversion uses the held view's context, not the context passed to invoke.
            paddingHorizontal = DimensionUtils.dpToPx(view.context, 16)
        }
    }
}

/*
 * Styles a row that is 60 dp tall and has a theme-driven background. Its horizontal padding and
 * the left inset of its bottom border both use FormComponentStyle.innerSpacing. Its children are
 * centered on the cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

object SellAccountOtherInfoContainer : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        val formStyle = FormComponentStyle
        // This is the same inner spacing as the border inset below, so the separator begins where
        // the content begins.
        style.paddingHorizontal = context.dpToPx(formStyle.innerSpacing)
        style.alignItems = YogaAlign.CENTER
        // thin bottom separator, inset from the left by the form spacing
        val border = BorderStyle.builder(context)
        border.thinWidth()
        border.bottomEdge()
        border.leftInset(context.dpToPx(formStyle.innerSpacing))
        style.border = border.build()

        // The height is fixed rather than content-sized, and centering on the cross axis places
        // shorter children vertically within it.
        style.height = context.dpToPx(60)
        // This is a theme attribute, so the color follows the active theme instead of being fixed.
        style.backgroundColorAttr = R.attr.lg_color_background_accordion

    }
}

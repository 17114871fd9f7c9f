/*
 * Style function for an accordion header row: a fixed 48dp height with its children centered along
 * the main axis, the shared horizontal margin as side padding, and the theme background color.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object AccordionHeaderStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setHeight(it.dp(48))
        receiver.setJustifyContent(YogaJustify.CENTER)
        receiver.setPaddingHorizontal(it.dp(VNViewStyle.margin))
        receiver.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}

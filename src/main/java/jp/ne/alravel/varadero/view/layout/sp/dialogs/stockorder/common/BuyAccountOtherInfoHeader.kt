/*
 * Style applier for a 60-high header bar that uses the accordion background colour from the theme.
 * It pads both sides by the form's inner spacing and draws a thin divider along the bottom.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object BuyAccountOtherInfoHeader : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // The form spacing is read once, so the padding and the border inset always use the same
        // value.
        val formComponentStyle = FormComponentStyle
        mutableStyle.paddingHorizontal = DimensionUtils.dp(context, formComponentStyle.innerSpacing)
        mutableStyle.alignItems = YogaAlign.CENTER
        // The left inset equals the horizontal padding, so the divider starts under the content
        // rather than at the bar's left edge; no colour is set, so the builder's default colour
        // applies.
        mutableStyle.border = BorderStyle.builder(context).apply {
            thinWidth()
            bottomEdge()
            leftInset(DimensionUtils.dp(context, formComponentStyle.innerSpacing))
        }.build()
        mutableStyle.height = DimensionUtils.dp(context, 60)
        // This is a theme attribute reference, so the actual colour depends on the active theme
        // rather than being fixed here.
        mutableStyle.backgroundColorAttr = R.attr.lg_color_background_accordion
    }
}

/*
 * Styles a menu label as an item 32dp high, centered on the parent's cross axis, with 5dp above it
 * and the theme's primary text color.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemLabelStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.alignSelf = YogaAlign.CENTER
        // The font size goes through dpToPx like the margins, so its pixel value scales with
        // screen density.
        style.fontSize = DimensionUtils.dpToPx(context, 35)
        style.marginTop = DimensionUtils.dpToPx(context, 5)
        style.height = DimensionUtils.dpToPx(context, 32)

        style.colorAttr = R.attr.lg_color_primary_text
    }
}

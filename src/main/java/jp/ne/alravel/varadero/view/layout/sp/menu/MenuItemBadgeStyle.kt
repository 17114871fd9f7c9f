/*
 * Styles a pill-shaped badge, 18dp high, filled with the theme primary color and placed 4dp after
 * its previous sibling.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemBadgeStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_primary
        // A 9dp radius is half of the 18dp height, so both ends are fully rounded.
        style.cornerRadius = DimensionUtils.dpToPx(context, 9).toFloat()
        style.height = DimensionUtils.dpToPx(context, 18)
        style.marginLeft = DimensionUtils.dpToPx(context, 4)
        // The text is centered along the main axis, and the 4dp horizontal padding keeps it off
        // the rounded ends.
        style.justifyContent = YogaJustify.CENTER
        style.paddingHorizontal = DimensionUtils.dpToPx(context, 4)
    }
}

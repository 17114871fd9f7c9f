/*
 * Styles a menu item tile as a box 70dp high on the theme background, with corners rounded by 4dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemContainerStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background
        style.cornerRadius = DimensionUtils.dpToPx(context, 4).toFloat()
        style.height = DimensionUtils.dpToPx(context, 70)
        // SPACE_BETWEEN puts the first child at the start and the last child at the end, and
        // spreads any others evenly between them.
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}

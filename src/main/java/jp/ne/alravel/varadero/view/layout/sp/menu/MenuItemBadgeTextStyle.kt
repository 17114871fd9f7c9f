/*
 * Centers badge text in the theme's primary-invert color, which gives contrast on a primary
 * background such as the one MenuItemBadgeStyle sets.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemBadgeTextStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.CENTER
        style.colorAttr = R.attr.lg_color_primary_invert
        // The 1dp bottom margin lifts the text slightly inside its container.
        style.marginBottom = DimensionUtils.dpToPx(context, 1)
    }
}

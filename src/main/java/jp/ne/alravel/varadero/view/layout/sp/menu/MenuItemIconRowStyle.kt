/*
 * Makes a row 32dp high for a menu item icon, centers its content along the main axis, and leaves
 * 4dp of space before the next sibling.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemIconRowStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
        style.height = DimensionUtils.dpToPx(context, 32)
        style.marginBottom = DimensionUtils.dpToPx(context, 4)
    }
}

/*
 * Gives an icon button a fixed height of 37dp and a top padding of 8dp, each converted to pixels.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object IconButtonSizeStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.height = DimensionUtils.dpToPx(context, 37)
        // Yoga counts padding inside the height, so the content gets 29dp of the 37dp.
        style.paddingTop = DimensionUtils.dpToPx(context, 8)
    }
}

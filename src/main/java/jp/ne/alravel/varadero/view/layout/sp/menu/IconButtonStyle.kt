/*
 * Styles an icon button as a 156dp-wide block on the theme background, placed 16dp below the
 * previous sibling.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object IconButtonStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // The color comes from a theme attribute, so it follows the active theme.
        style.backgroundColorAttr = R.attr.lg_color_background
        style.marginTop = DimensionUtils.dpToPx(context, 16)
        style.width = DimensionUtils.dpToPx(context, 156)
        // alignSelf overrides the parent's alignItems for this view only and centers it on the
        // cross axis.
        style.alignSelf = YogaAlign.CENTER
    }
}

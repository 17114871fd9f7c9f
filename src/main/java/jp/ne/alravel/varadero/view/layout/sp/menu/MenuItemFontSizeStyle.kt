/*
 * Sets the font size from a dimension resource, so the pixel value comes from resources and can
 * differ between configurations.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object MenuItemFontSizeStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.fontSize = DimensionUtils.dimensionPixelSize(context, R.dimen.lg_font_size_9)
    }
}

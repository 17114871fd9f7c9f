/*
 * Gives a view the theme's secondary background and a thin border along its top edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成処理の定義 */
internal object SecondaryBackgroundStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background_secondary
        // The top padding comes from the thin border width resource, which leaves room for the
        // border at the top.
        style.paddingTop = DimensionUtils.dimensionPixelSize(context, R.dimen.lg_border_width_thin)

        // 上部ボーダー
        BorderStyle.builder(context).apply {
            // Edge and width are set on the builder before build(), and the built border then
            // replaces any border already on the style.
            topEdge()
            thinWidth()
        }.build().also { style.border = it }
    }
}

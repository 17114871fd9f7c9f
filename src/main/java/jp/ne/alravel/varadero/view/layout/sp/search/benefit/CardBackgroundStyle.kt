/*
 * Style rule that gives a card the secondary background color and a thin top border in the theme's
 * border color.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * 背景とボーダーのスタイル
 */
internal object CardBackgroundStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // 背景色
        s.setBackgroundColorAttr(R.attr.lg_color_background_secondary)

        // ボーダー
        val b = BorderStyle.builder(c)
        // The border is drawn on the top edge only. Color and width are set on the builder before
        // build() turns them into the style's border.
        b.topEdge()
        b.withColor(R.attr.lg_color_border)
        b.thinWidth()
        s.setBorder(b.build())
    }
}

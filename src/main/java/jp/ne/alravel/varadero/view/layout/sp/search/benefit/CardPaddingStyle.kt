/*
 * Style rule that sets a card's vertical padding to 10 dp on top and 30 dp at the bottom.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * パディングのスタイル
 */
internal class CardPaddingStyle(private val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // パディング
        s.setPaddingTop(DimensionUtils.dp(lgView.context, 10))
        s.setPaddingBottom(DimensionUtils.dp(lgView.context, 30))
    }
}

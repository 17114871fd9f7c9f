/*
 * Style builder that sets a right margin of context.toPixels(4) on the style it receives;
 * MarketRankingCellStyle.marginInfoStyle is built from it.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPixels

internal object MarginInfoStyleBuilder : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginRight = context.toPixels(4)
    }
}

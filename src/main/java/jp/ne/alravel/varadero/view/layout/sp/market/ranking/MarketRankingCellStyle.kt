/*
 * Holds shared ranking cell styles; marginInfoStyle is built once from MarginInfoStyleBuilder.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

object MarketRankingCellStyle
{
    val marginInfoStyle: StyleRule = styleOf(MarginInfoStyleBuilder)
}

/*
 * Maps a ranking cell value to its StyleRule, making the same call StyleRuleMapper makes.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import simplex.laguna.ui.style.StyleRule

internal object StyleRuleMapper2 : Function<RankingCellValue, StyleRule>
{
    override fun apply(it: RankingCellValue): StyleRule
    {
        return it.style()
    }
}

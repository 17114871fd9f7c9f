/*
 * RxJava Function that returns the StyleRule a ranking cell value supplies through style().
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import simplex.laguna.ui.style.StyleRule

internal object StyleRuleMapper : Function<RankingCellValue, StyleRule>
{
    override fun apply(it: RankingCellValue): StyleRule
    {
        return it.style()
    }
}

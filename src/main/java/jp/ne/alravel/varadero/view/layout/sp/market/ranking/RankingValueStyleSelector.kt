/*
 * Returns the style rule supplied by a ranking cell value, with a body identical to
 * RankingValueStyleMapper.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import simplex.laguna.ui.style.StyleRule

/**
 * ランキング値のスタイルを返すセレクター
 */

object RankingValueStyleSelector : Function<RankingCellValue, StyleRule> {

    override fun apply(it: RankingCellValue): StyleRule = it.style()
}

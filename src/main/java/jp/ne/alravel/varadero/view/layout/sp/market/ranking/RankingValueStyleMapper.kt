/*
 * Maps a ranking cell value to the style rule that the value itself supplies through style().
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import simplex.laguna.ui.style.StyleRule

/**
 * ランキング値のスタイルを返すマッパー
 */

object RankingValueStyleMapper : Function<RankingCellValue, StyleRule> {

    override fun apply(it: RankingCellValue): StyleRule = it.style()
}

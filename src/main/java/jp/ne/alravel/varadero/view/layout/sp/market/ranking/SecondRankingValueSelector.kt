/*
 * Picks the element at index 1 from the ranking value list, and any list shorter than two throws.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

/**
 * 2番目（表示したいデータ）を選択するセレクター
 */

object SecondRankingValueSelector : Function<List<RankingCellValue>, RankingCellValue> {

    override fun apply(it: List<RankingCellValue>): RankingCellValue = it[1]
}

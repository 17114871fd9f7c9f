/*
 * Picks the element at index 0 from a list of ranking cell values.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

/**
 * 1番目（表示したいデータ）を選択するセレクター
 */

object FirstRankingValueSelector : Function<List<RankingCellValue>, RankingCellValue> {

    /**
     * An empty list throws IndexOutOfBoundsException.
     */
    override fun apply(it: List<RankingCellValue>): RankingCellValue = it[0]
}

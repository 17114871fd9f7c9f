/*
 * Picks the fourth element, index 3, from a list of ranking cell values.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

/**
 * 4番目（表示したいデータ）を選択するセレクター
 */

object FourthRankingValueSelector : Function<List<RankingCellValue>, RankingCellValue> {

    /**
     * The list needs at least four elements, or this throws.
     */
    override fun apply(it: List<RankingCellValue>): RankingCellValue = it[3]
}

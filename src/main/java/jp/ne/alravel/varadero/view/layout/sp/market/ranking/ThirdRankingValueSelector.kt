/*
 * Picks the third of a row's cell values; lists shorter than three throw
 * IndexOutOfBoundsException, and margin rankings yield EmptyValue here.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

internal object ThirdRankingValueSelector : Function<List<RankingCellValue>, RankingCellValue>
{
    override fun apply(it: List<RankingCellValue>): RankingCellValue
    {
        return it[2]
    }
}

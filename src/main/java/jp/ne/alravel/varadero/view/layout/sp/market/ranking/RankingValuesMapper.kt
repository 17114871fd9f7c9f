/*
 * Maps a ranking cell model to its list of ranking values, which the index selectors then pick
 * from.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

/**
 * ランキング値群を返すマッパー
 */

object RankingValuesMapper : Function<MarketRankingCellModel, List<RankingCellValue>> {

    override fun apply(it: MarketRankingCellModel): List<RankingCellValue> = it.rankingValues()
}

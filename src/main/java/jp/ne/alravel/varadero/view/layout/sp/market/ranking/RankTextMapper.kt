/*
 * Maps a ranking cell model to its rank as text, using toString with no padding or suffix.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

/**
 * 順位のテキストを返すマッパー
 */

object RankTextMapper : Function<MarketRankingCellModel, String> {

    override fun apply(it: MarketRankingCellModel): String = it.rank.toString()
}

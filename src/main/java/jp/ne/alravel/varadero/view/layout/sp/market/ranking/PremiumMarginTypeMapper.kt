/*
 * Maps a ranking cell model to its premium margin display type, read straight from
 * marginStockPremium.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

/**
 * 信用制度区分（プレミアム）を返すマッパー
 */

object PremiumMarginTypeMapper : Function<MarketRankingCellModel, MarginInfoDisplayType> {

    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType = it.marginStockPremium
}

/*
 * Maps a ranking cell model to its system margin display type, read straight from
 * marginStockSystem.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

/**
 * 信用制度区分を返すマッパー
 */

object SystemMarginTypeMapper : Function<MarketRankingCellModel, MarginInfoDisplayType> {

    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType = it.marginStockSystem
}

/*
 * Maps a ranking cell model to its indefinite margin display type by reading marginStockIndefinite
 * directly, with no conversion.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

/**
 * 信用制度区分（無期限）を返すマッパー
 */

object IndefiniteMarginTypeMapper : Function<MarketRankingCellModel, MarginInfoDisplayType> {

    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType =
        it.marginStockIndefinite
}

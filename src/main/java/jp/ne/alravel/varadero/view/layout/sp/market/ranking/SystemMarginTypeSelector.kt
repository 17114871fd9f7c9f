/*
 * Returns the model's marginStockSystem display type, with a body identical to
 * SystemMarginTypeMapper.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

/**
 * 信用制度区分を返すセレクター
 */

object SystemMarginTypeSelector : Function<MarketRankingCellModel, MarginInfoDisplayType> {

    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType = it.marginStockSystem
}

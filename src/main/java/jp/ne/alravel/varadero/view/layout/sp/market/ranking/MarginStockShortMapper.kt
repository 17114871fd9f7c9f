/*
 * RxJava Function mapping a cell model to its marginStockShort state, which the model derives from
 * data.stockShrt.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

internal object MarginStockShortMapper : Function<MarketRankingCellModel, MarginInfoDisplayType>
{
    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType
    {
        return it.marginStockShort
    }
}

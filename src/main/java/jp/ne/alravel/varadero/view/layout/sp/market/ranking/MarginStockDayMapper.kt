/*
 * RxJava Function mapping a cell model to its marginStockDay state, which the model recomputes on
 * every call.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

internal object MarginStockDayMapper : Function<MarketRankingCellModel, MarginInfoDisplayType>
{
    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType
    {
        return it.marginStockDay
    }
}

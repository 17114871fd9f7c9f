/*
 * RxJava Function mapping a cell model to its marginStockIndefinite state, which is INVISIBLE
 * whenever the margin display setting is off.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

internal object MarginStockIndefiniteMapper : Function<MarketRankingCellModel, MarginInfoDisplayType>
{
    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType
    {
        return it.marginStockIndefinite
    }
}

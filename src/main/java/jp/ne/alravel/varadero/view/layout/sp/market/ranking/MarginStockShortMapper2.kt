/*
 * Maps a cell model to its marginStockShort state as an RxJava Function, reading the same property
 * MarginStockShortMapper reads.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.enums.MarginInfoDisplayType

internal object MarginStockShortMapper2 : Function<MarketRankingCellModel, MarginInfoDisplayType>
{
    override fun apply(it: MarketRankingCellModel): MarginInfoDisplayType
    {
        return it.marginStockShort
    }
}

/*
 * Maps a cell model to its displayMarginInfoArea flag as an RxJava Function for view bindings.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function

internal object DisplayMarginInfoAreaMapper : Function<MarketRankingCellModel, Boolean>
{
    override fun apply(it: MarketRankingCellModel): Boolean
    {
        return it.displayMarginInfoArea
    }
}

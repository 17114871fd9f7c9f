/*
 * Wraps the model's data.stock in an RxOptional so it can pass through an RxJava 2 stream, which
 * cannot emit null.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional

/**
 * 銘柄[RxOptional]を返すマッパー
 */

object StockOptionalMapper : Function<MarketRankingCellModel, RxOptional<Stock>> {

    override fun apply(it: MarketRankingCellModel): RxOptional<Stock> = RxOptional(it.data.stock)
}

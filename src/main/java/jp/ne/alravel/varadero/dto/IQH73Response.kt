/*
 * Ranking response that overrides the local-data hook so each list entry gets a stock looked up by
 * that entry's own stock code and search market type.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH73Response
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

class IQH73Response : BaseIQH73Response() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

    // Attach the locally looked-up stock to each ranking entry
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // A null list leaves the response untouched, and an entry lacking a stock code or a market
        // type keeps whatever stock it already had.
        list?.forEach { dto ->
            val mStockCode = dto.stockCode
            if (mStockCode != null) {
                val mSearchMarketType = dto.searchMarketType
                if (mSearchMarketType != null) {
                    dto.stock = Stock.findByMarket(mStockCode, mSearchMarketType)
                }
            }
        }
    }
}

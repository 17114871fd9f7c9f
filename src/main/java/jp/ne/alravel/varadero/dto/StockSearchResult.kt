/*
 * Holds one search hit as an exchange code plus a stock code. Both are settable overrides of the
 * base result's properties and are seeded from the constructor arguments.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseStockSearchResult

import org.kodein.di.LateInitKodein

/**
 * A single stock search result item.
 */
class StockSearchResult(
    exchangeCode: String,
    code: String
) : BaseStockSearchResult() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    override var exchangeCode: String = exchangeCode
    override var code: String = code
}

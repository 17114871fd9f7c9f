/*
 * Adds a Stock reference to the inherited search-result fields, null until a caller sets it, plus
 * its own LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseKeywordStockSearchResult
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein

class KeywordStockSearchResult : BaseKeywordStockSearchResult() {

    var stock: Stock? = null

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}

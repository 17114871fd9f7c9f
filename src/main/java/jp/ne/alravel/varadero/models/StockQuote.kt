/*
 * Stock quote model that adds a serialization version and a late-set injection container to its
 * base.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseStockQuote

import org.kodein.di.LateInitKodein

class StockQuote : BaseStockQuote() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}

/*
 * Data class for a market keyed by exchange code and code that implements BaseMarket's properties.
 * Its companion resolves a MarketDao lazily from kodein.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.MarketDao
import jp.ne.alravel.varadero.models.base.BaseMarket

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class Market(
    override var exchangeCode: String,
    override var code: String
) : BaseMarket() {
    companion object {
        val kodein = LateInitKodein()
        val dao: MarketDao by kodein.instance()

        private const val serialVersionUID = 1L
    }
}

/*
 * Extends BaseIQH53Response. After the base class fills the response, each entry in both list and
 * list2 gets its stock resolved from its code and exchange.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH53Response
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein

class IQH53Response : BaseIQH53Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
        // Entries missing code or exchangeCode are skipped and keep their current stock. All other
        // entries get the result of findByMarket.
        this.list?.forEach { item -> item.code?.let { code -> item.exchangeCode?.let { exchange -> item.stock = Stock.findByMarket(code, exchange) }} }
        this.list2?.forEach { item -> item.code?.let { code -> item.exchangeCode?.let { exchange -> item.stock = Stock.findByMarket(code, exchange) }} }
    }
}

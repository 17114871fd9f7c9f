package jp.ne.alravel.varadero.models

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import jp.ne.alravel.varadero.models.base.BasePriceUnit
import jp.ne.alravel.varadero.service.PriceUnitCache

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * 呼値単位クラス
 */
data class PriceUnit(
    override var exchangeCode: String,
    override var unitType: String,
    override var threshold: BigDecimal
) : BasePriceUnit() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
        /**
         * Set kodein before the first getPriceUnits call, because dao and cache are resolved
         * lazily through it.
         */
        val dao by kodein.instance<PriceUnitDao>()
        val cache by kodein.instance<PriceUnitCache>()

        /**
         * 取引所コードと呼値単位コードで呼値単位を取得する
         */
        fun getPriceUnits(exchangeCode: String, unitType: String?): List<PriceUnit> {
            // A null unitType returns an empty list without touching the cache or the DAO.
            if (unitType == null) return listOf()
            val key = exchangeCode to unitType
            // On a cache miss, the DAO result is stored under the same (exchangeCode, unitType)
            // pair, whatever it contains.
            return cache.get(key) ?: run {
                dao.findByExchangeCode(exchangeCode, unitType).also {
                    cache.put(key, it)
                }
            }
        }
    }
}

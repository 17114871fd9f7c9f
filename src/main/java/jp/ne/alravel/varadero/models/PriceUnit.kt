/*
 * Looks up tick-size (呼値単位) rows for an exchange and unit type, caches each list, and adds list
 * extensions that pick a unit by comparing a price with each row's threshold. Each extension takes
 * the first matching row in list order, so its result depends on how the list is ordered.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import jp.ne.alravel.varadero.models.base.BasePriceUnit
import jp.ne.alravel.varadero.service.PriceUnitCache

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

import simplex.laguna.core.extensions.getFractionDigits
import simplex.laguna.core.extensions.isLessThan
import simplex.laguna.core.extensions.isLessThanOrEqualTo
import simplex.laguna.core.extensions.roundToMultiple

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
        val dao by kodein.instance<PriceUnitDao>()
        val cache by kodein.instance<PriceUnitCache>()

        /**
         * 取引所コードと呼値単位コードで呼値単位を取得する
         */
        fun getPriceUnits(exchangeCode: String, unitType: String?): List<PriceUnit> {
            // A null unit type returns an empty list without touching the cache or the DAO.
            if (unitType == null) return listOf()
            val key = exchangeCode to unitType
            // On a cache miss, the DAO result is stored under the (exchange, unit type) pair, even
            // when it is an empty list, so later calls skip the query.
            return cache.get(key) ?: run {
                dao.findByExchangeCode(exchangeCode, unitType).also {
                    cache.put(key, it)
                }
            }
        }
    }
}

fun List<PriceUnit>.getMaxUnitFractionDigits(): Int {
    // Rows with no unit are skipped; an empty list, or one where every unit is null, gives 0.
    return this.mapNotNull { it.unit?.abs()?.getFractionDigits() }.maxOrNull() ?: 0
}

/**
 * Uses the same strict less-than test as getUpperUnit, and returns 0 when the price is null or no
 * threshold exceeds it.
 */
fun List<PriceUnit>.getUnitFractionDigits(price: BigDecimal?): Int =
        price?.let { p -> firstOrNull { p.isLessThan(it.threshold) } }?.fractionDigits?.toInt() ?: 0

/**
 * Returns null when the price is null or no threshold is at or above it. For example, with
 * thresholds 1000 (unit 1) and 3000 (unit 5), a price of 1000 picks unit 1 here, while
 * getUpperUnit picks 5.
 */
fun List<PriceUnit>.getUnitRoundDown(price: BigDecimal?): BigDecimal? =
        getLowerUnit(price)?.let { price?.roundToMultiple(it) }

// 価格が閾値以下となる最初の呼値単位
fun List<PriceUnit>.getLowerUnit(price: BigDecimal?): BigDecimal? =
        price?.let { p -> firstOrNull { p.isLessThanOrEqualTo(it.threshold) } }?.unit

// 価格が閾値未満となる最初の呼値単位
fun List<PriceUnit>.getUpperUnit(price: BigDecimal?): BigDecimal? =
        price?.let { p -> firstOrNull { p.isLessThan(it.threshold) } }?.unit

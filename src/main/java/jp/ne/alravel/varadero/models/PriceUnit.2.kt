package jp.ne.alravel.varadero.models

import java.math.BigDecimal
import simplex.laguna.core.extensions.getFractionDigits
import simplex.laguna.core.extensions.isLessThan
import simplex.laguna.core.extensions.isLessThanOrEqualTo
import simplex.laguna.core.extensions.roundToMultiple

/**
 * Widest fraction digits over all bands; null units are skipped and an empty list gives 0.
 */
fun List<PriceUnit>.getMaxUnitFractionDigits(): Int {
    return this.mapNotNull { it.unit?.abs()?.getFractionDigits() }.maxOrNull() ?: 0
}

/**
 * Uses the first band, in list order, whose threshold exceeds the price; no match gives 0.
 */
fun List<PriceUnit>.getUnitFractionDigits(price: BigDecimal?): Int =
        price?.let { p -> firstOrNull { p.isLessThan(it.threshold) } }?.fractionDigits?.toInt() ?: 0

/**
 * Null when the price is null or above every threshold.
 */
fun List<PriceUnit>.getUnitRoundDown(price: BigDecimal?): BigDecimal? =
        getLowerUnit(price)?.let { price?.roundToMultiple(it) }

// 価格が閾値以下となる最初の呼値単位
fun List<PriceUnit>.getLowerUnit(price: BigDecimal?): BigDecimal? =
        price?.let { p -> firstOrNull { p.isLessThanOrEqualTo(it.threshold) } }?.unit

// 価格が閾値未満となる最初の呼値単位
fun List<PriceUnit>.getUpperUnit(price: BigDecimal?): BigDecimal? =
        price?.let { p -> firstOrNull { p.isLessThan(it.threshold) } }?.unit

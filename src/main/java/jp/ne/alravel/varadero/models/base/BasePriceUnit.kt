/*
 * Defines a price unit keyed by exchange code, unit type and threshold, with an optional unit and
 * fraction digits. It copies all five values onto another instance. The key parts are abstract, so
 * subclasses supply them as non-null vars.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BasePriceUnit : Serializable, PrimaryKeyed {
    abstract var exchangeCode: String

    abstract var unitType: String

    abstract var threshold: BigDecimal

    open var unit: BigDecimal? = null

    open var fractionDigits: BigDecimal? = null

    /**
     * Triple compares its parts with equals. Because BigDecimal equality includes scale,
     * thresholds 1.0 and 1.00 produce different keys.
     */
    override fun getPrimaryKey(): Any =
        Triple(this.exchangeCode, this.unitType, this.threshold)

    open fun copyTo(o: Any) {
        copyTo(o as BasePriceUnit)
    }

    open fun copyTo(model: BasePriceUnit) {
        model.exchangeCode = this.exchangeCode
        model.unitType = this.unitType
        model.threshold = this.threshold
        model.unit = this.unit
        model.fractionDigits = this.fractionDigits
    }
}

/*
 * Holds one deficiency entry with a limit date, two BigDecimal amounts and a string maximum, all
 * nullable and with no key; copyTo replaces all four on the target, nulls included.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

abstract class BaseDeficiencyInfo : Serializable {

    open var limitDt: Date? = null
    open var addMarginAmt: BigDecimal? = null
    open var addCashAmt: BigDecimal? = null
    open var maxAddAmt: String? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseDeficiencyInfo)
    }

    open fun copyTo(model: BaseDeficiencyInfo) {
        model.limitDt = this.limitDt
        model.addMarginAmt = this.addMarginAmt
        model.addCashAmt = this.addCashAmt
        model.maxAddAmt = this.maxAddAmt
    }
}

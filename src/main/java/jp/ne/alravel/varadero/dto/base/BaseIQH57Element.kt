/*
 * Holds one row of the IQH57 list: a date and six decimal values, all nullable, plus a copy to
 * another row.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

/**
 * @see IQH57Element
 */
abstract class BaseIQH57Element : Dto<BaseIQH57Element> {
    var date: Date? = null
    var hjmne: BigDecimal? = null
    var tkane: BigDecimal? = null
    var yasne: BigDecimal? = null
    var gzane: BigDecimal? = null
    var trhaba: BigDecimal? = null
    var trrate: BigDecimal? = null

    override fun copyTo(model: BaseIQH57Element) {
        // Copies references, so afterwards source and model share one Date instance, and a change
        // through either shows in both.
        model.date = date
        model.hjmne = hjmne
        model.tkane = tkane
        model.yasne = yasne
        model.gzane = gzane
        model.trhaba = trhaba
        model.trrate = trrate
    }
}

/*
 * Holds one row of six nullable values: date and time as strings, plus four decimals. The IQH15
 * response parser fills them in this declared order, and copyTo copies all six onto another
 * instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH15Element: Dto<BaseIQH15Element> {
    var date: String? = null
    var time: String? = null
    var hjmne: BigDecimal? = null
    var tkane: BigDecimal? = null
    var yasne: BigDecimal? = null
    var gzane: BigDecimal? = null

    override fun copyTo(model: BaseIQH15Element) {
        model.date = date
        model.time = time
        model.hjmne = hjmne
        model.tkane = tkane
        model.yasne = yasne
        model.gzane = gzane
    }
}

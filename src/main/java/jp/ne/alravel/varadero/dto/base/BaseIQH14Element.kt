/*
 * Holds one row of values: two strings and eight decimals, each nullable and null until set. The
 * IQH14 response parser assigns these same fields in this declared order, and copyTo writes all
 * ten onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH14Element: Dto<BaseIQH14Element> {
    var date: String? = null
    var time: String? = null
    var hjmne: BigDecimal? = null
    var tkane: BigDecimal? = null
    var yasne: BigDecimal? = null
    var gzane: BigDecimal? = null
    var yakjqnt: BigDecimal? = null
    var trhaba: BigDecimal? = null
    var baibtka: BigDecimal? = null
    var baibkin: BigDecimal? = null

    override fun copyTo(model: BaseIQH14Element) {
        model.date = date
        model.time = time
        model.hjmne = hjmne
        model.tkane = tkane
        model.yasne = yasne
        model.gzane = gzane
        model.yakjqnt = yakjqnt
        model.trhaba = trhaba
        model.baibtka = baibtka
        model.baibkin = baibkin
    }
}

/*
 * Holds one IQ531 list entry, a date and four decimal values, which are the five values
 * BaseIQ531Response reads per item, and copies them field by field to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQ531Element : Dto<BaseIQ531Element> {
    var dateTime: Date? = null
    var close: BigDecimal? = null
    var closeCmp: BigDecimal? = null
    var nikkei: BigDecimal? = null
    var topix: BigDecimal? = null

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIQ531Element) {
        // These assignments share the Date and BigDecimal objects with the target rather than
        // copying them.
        model.dateTime = this.dateTime
        model.close = this.close
        model.closeCmp = this.closeCmp
        model.nikkei = this.nikkei
        model.topix = this.topix
    }
}

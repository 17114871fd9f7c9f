/*
 * Carries one order row of the IQH65 result: order number, codes, nominal amount, quoted price and
 * three dates. copyTo moves every field onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH65Element : Dto<BaseIQH65Element> {
    var orderNO: String? = null

    var spAccKbn: String? = null

    var tradeTypeCD: String? = null

    var orderNominal: BigDecimal? = null

    var qotTradePrice: BigDecimal? = null

    var qotTradeDT: Date? = null

    var limitDT: Date? = null

    var liqDtForDisp: Date? = null

    var marketCD: String? = null


    /**
     * Fields are assigned by reference, so the target shares the same Date objects. A Date changed
     * in place shows in both instances.
     */
    override fun copyTo(model: BaseIQH65Element) {
        model.orderNO = orderNO
        model.spAccKbn = spAccKbn
        model.tradeTypeCD = tradeTypeCD
        model.orderNominal = orderNominal
        model.qotTradePrice = qotTradePrice
        model.qotTradeDT = qotTradeDT
        model.limitDT = limitDT
        model.liqDtForDisp = liqDtForDisp
        model.marketCD = marketCD
    }

}

/*
 * Holds a conditional order's condition and trade kinds, its corrected reserve and trigger prices,
 * its update and validity times and its status code, all null at first. copyTo assigns all seven
 * fields. The Date objects are mutable and become shared by both instances.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.CondOrderStatusType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.TradeType

abstract class BaseCondOrder : Dto<BaseCondOrder> {

    var conditionKbn: OrderConditionType? = null
    var tradeKbn: TradeType? = null
    var correctReservePrice: BigDecimal? = null
    var triggerPrice: BigDecimal? = null
    var updTM: Date? = null
    var validDT: Date? = null
    var eventCD: CondOrderStatusType? = null

    override fun copyTo(model: BaseCondOrder) {
        model.conditionKbn = this.conditionKbn
        model.tradeKbn = this.tradeKbn
        model.correctReservePrice = this.correctReservePrice
        model.triggerPrice = this.triggerPrice
        model.updTM = this.updTM
        model.validDT = this.validDT
        model.eventCD = this.eventCD
    }
}

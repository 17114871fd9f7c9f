/*
 * Holds one order row of the IQH62 result as nullable, mutable properties, and copyTo copies all
 * of them onto another instance. The IQH62 response parser sets properties with these same names
 * on each IQH62Element it builds. It reads them in the same order they are declared here, so
 * adding or moving a property also needs a matching read in that parser. Flags, status strings and
 * reserve codes stay raw Strings, while market, account, trade, status, execution, validity,
 * condition and reserve kinds are held as enum types.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType

abstract class BaseIQH62Element : Dto<BaseIQH62Element> {
    var orderNo: String? = null
    var dscrName: String? = null
    var marketCD: TradeMarketType? = null
    var spAccKbn: DepositAccType? = null
    var tradeKbn: TradeType? = null
    var orderNominal: BigDecimal? = null
    var orderPrice: BigDecimal? = null
    var orderSts: OrderStatusType? = null
    var execNominal: BigDecimal? = null
    var dscrCD: String? = null
    var execcond: OrderExecCondType? = null
    var validTermKbn: OrderExecutionExpDateType? = null
    var correctableFlg: String? = null
    var conditionKbn: OrderConditionType? = null
    var triggerPrice: BigDecimal? = null
    var correctReservePrice: BigDecimal? = null
    var condOrderSts: String? = null
    var paymentReserveKbn: PaymentReserveType? = null
    var profitWidth: BigDecimal? = null
    var lossWidth: BigDecimal? = null
    var paymentReserveValidTermKbn: String? = null
    var paymentReserveValidDT: String? = null
    var reserveOrderSts: String? = null
    var reserveCorrectableFlg: String? = null
    var paymentReserveFlg: String? = null
    var paymentReserveExecCondCD: String? = null
    /**
     * Both date fields are java.util.Date, which is mutable, and copyTo shares the same Date
     * instances, so calling setTime on one also changes the copy.
     */
    var validDt: Date? = null
    var aplyDtTm: Date? = null

    /**
     * Assigns each of the 28 properties onto model by reference and overwrites what model held,
     * nulls included; String, BigDecimal and enum values are immutable, so sharing them is
     * harmless.
     */
    override fun copyTo(model: BaseIQH62Element) {
        model.orderNo = orderNo
        model.dscrName = dscrName
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.tradeKbn = tradeKbn
        model.orderNominal = orderNominal
        model.orderPrice = orderPrice
        model.orderSts = orderSts
        model.execNominal = execNominal
        model.dscrCD = dscrCD
        model.execcond = execcond
        model.validTermKbn = validTermKbn
        model.correctableFlg = correctableFlg
        model.conditionKbn = conditionKbn
        model.triggerPrice = triggerPrice
        model.correctReservePrice = correctReservePrice
        model.condOrderSts = condOrderSts
        model.paymentReserveKbn = paymentReserveKbn
        model.profitWidth = profitWidth
        model.lossWidth = lossWidth
        model.paymentReserveValidTermKbn = paymentReserveValidTermKbn
        model.paymentReserveValidDT = paymentReserveValidDT
        model.reserveOrderSts = reserveOrderSts
        model.reserveCorrectableFlg = reserveCorrectableFlg
        model.paymentReserveFlg = paymentReserveFlg
        model.paymentReserveExecCondCD = paymentReserveExecCondCD
        model.validDt = validDt
        model.aplyDtTm = aplyDtTm
    }
}

/*
 * Holds the fields of one order entry as nullable, overridable properties and transfers one
 * instance's values onto another through copyTo. Callers pass either a typed BaseOrderInput or any
 * object, which is cast and routed to the typed overload. Copying is shallow, so the list and the
 * Date objects end up shared between source and target. Every property overwrites the target,
 * including nulls and the false-defaulted flags.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement

abstract class BaseOrderInput : Serializable {
    open var pinNo: String? = null

    open var dscrCD: String? = null

    open var marketCD: String? = null

    open var spAccKbn: DepositAccType? = null

    open var tradeKbn: TradeType? = null

    open var orderNominal: BigDecimal? = null

    open var orderPrice: BigDecimal? = null

    open var validKigen: OrderExpDateType? = null

    open var execcond: OrderExecCondType? = null

    /**
     * Assigned by reference in copyTo, so source and target hold the same list. Any change made
     * through a mutable implementation is visible from both.
     */
    open var marginPositionDetailsList: List<OrderInputMarginBalanceElement>? = null

    open var conditionKbn: OrderConditionType? = null

    open var condCancelCorrectKbn: String? = null

    open var triggerPrice: BigDecimal? = null

    open var correctReservePrice: BigDecimal? = null

    open var paymentReserveKbn: PaymentReserveType? = null

    open var paymentReCancelCorrectKbn: String? = null

    open var profitWidth: BigDecimal? = null

    open var lossWidth: BigDecimal? = null

    open var paymentReserveValidTermKbn: PaymentReserveExpDateType? = null

    open var paymentReserveExecCondCD: PaymentReserveExecCondType? = null

    open var orderCheckKey: String? = null

    open var applyTM: Date? = null

    open var internalFlg: String? = null

    open var softLimitOverFlg: String? = null

    open var orderInputType: OrderInputType? = null

    /**
     * This flag and the four Boolean flags below it are non-null and default to false. A fresh
     * target therefore never reads null here, and copyTo always writes a definite value.
     */
    open var isCrossOrder: Boolean = false

    open var crossSpAccKbn: DepositAccType? = null

    open var crossTradeKbn: TradeType? = null

    open var requestSkipConfirm: Boolean = false

    open var insiderCheckAgreed: Boolean = false

    open var softLimitOverChecked: Boolean = false

    open var clearCrossFlg: Boolean = false

    open var clearCrossOrderDt: Date? = null

    /**
     * Nullable even though it defaults to false. It can be set to null, and copyTo then passes
     * that null to the target.
     */
    open var savePinNo: Boolean? = false

    /**
     * Casts the argument. If it is not a BaseOrderInput, a ClassCastException is thrown before any
     * field is written. The cast selects the typed overload, which dispatches to a subclass
     * override if one exists.
     */
    open fun copyTo(o: Any) {
        copyTo(o as BaseOrderInput)
    }

    /**
     * Writes every declared property onto model in one pass without checking values, so null here
     * clears a value the target already had. Properties added by a subclass are only copied if
     * that subclass overrides this method.
     */
    open fun copyTo(model: BaseOrderInput) {
        model.pinNo = this.pinNo
        model.dscrCD = this.dscrCD
        model.marketCD = this.marketCD
        model.spAccKbn = this.spAccKbn
        model.tradeKbn = this.tradeKbn
        model.orderNominal = this.orderNominal
        model.orderPrice = this.orderPrice
        model.validKigen = this.validKigen
        model.execcond = this.execcond
        model.marginPositionDetailsList = this.marginPositionDetailsList
        model.conditionKbn = this.conditionKbn
        model.condCancelCorrectKbn = this.condCancelCorrectKbn
        model.triggerPrice = this.triggerPrice
        model.correctReservePrice = this.correctReservePrice
        model.paymentReserveKbn = this.paymentReserveKbn
        model.paymentReCancelCorrectKbn = this.paymentReCancelCorrectKbn
        model.profitWidth = this.profitWidth
        model.lossWidth = this.lossWidth
        model.paymentReserveValidTermKbn = this.paymentReserveValidTermKbn
        model.paymentReserveExecCondCD = this.paymentReserveExecCondCD
        model.orderCheckKey = this.orderCheckKey
        model.applyTM = this.applyTM
        model.internalFlg = this.internalFlg
        model.softLimitOverFlg = this.softLimitOverFlg
        model.orderInputType = this.orderInputType
        model.isCrossOrder = this.isCrossOrder
        model.crossSpAccKbn = this.crossSpAccKbn
        model.crossTradeKbn = this.crossTradeKbn
        model.requestSkipConfirm = this.requestSkipConfirm
        model.insiderCheckAgreed = this.insiderCheckAgreed
        model.softLimitOverChecked = this.softLimitOverChecked
        model.clearCrossFlg = this.clearCrossFlg
        model.clearCrossOrderDt = this.clearCrossOrderDt
        model.savePinNo = this.savePinNo
    }
}

/*
 * Gathers order identifiers, quantity and prices, enum-typed order conditions, payment-reserve
 * settings and change flags as serializable properties. Most fields are open and nullable. The
 * Boolean flags default to false. The Any? copyTo casts its argument and forwards it to the typed
 * copyTo, which copies every field onto another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType

abstract class BaseChangeOrderInput : Serializable {
    open var applyTM: Date? = null
    open var cancelCorrectKbn: String? = null
    open var condCancelCorrectKbn: String? = null
    open var condOrderSts: String? = null
    open var conditionKbn: OrderConditionType? = null
    open var correctReservePrice: BigDecimal? = null
    open var dscrCD: String? = null
    open var execcond: OrderExecCondType? = null
    /**
     * The five isChanged flags are plain non-null Booleans that start at false. They have no
     * custom setters, so nothing sets them when orderPrice, triggerPrice or the reserve fields
     * change. A caller has to set them itself.
     */
    open var isChangedOrderPrice: Boolean = false
    open var isChangedPaymentReserveLoss: Boolean = false
    open var isChangedPaymentReserveProfit: Boolean = false
    open var isChangedReservePrice: Boolean = false
    open var isChangedTriggerPrice: Boolean = false
    open var lossWidth: BigDecimal? = null
    open var marginNO: String? = null
    open var marketCD: InquiryOrderMarketType? = null
    open var orderInputType: OrderInputType? = null
    open var orderNo: String? = null
    open var orderNominal: BigDecimal? = null
    open var orderPrice: BigDecimal? = null
    open var paymentReCancelCorrectKbn: String? = null
    open var paymentReserveExecCondCD: PaymentReserveExecCondType? = null
    open var paymentReserveKbn: PaymentReserveType? = null
    open var paymentReserveValidTermKbn: OrderExpDateType? = null
    open var pinNo: String? = null
    open var profitWidth: BigDecimal? = null
    open var requestSkipConfirm: Boolean = false
    open var spAccKbn: DepositAccType? = null
    open var taxKbn: String? = null
    open var tradeKbn: TradeType? = null
    open var triggerPrice: BigDecimal? = null
    open var validKigen: OrderExpDateType? = null

    /**
     * Unlike the other Boolean flags, this one is nullable. It can therefore hold null as a third
     * state besides true and false, although it starts at false.
     */
    open var savePinNo: Boolean? = false


    // Untyped entry point; delegates to the typed copy.
    open fun copyTo(o: Any?) {
        // Throws when o is null or is not a BaseChangeOrderInput, because the cast is unchecked.
        copyTo(o as BaseChangeOrderInput)
    }

    /**
     * Assigns all 33 properties from this object onto model, including nulls and false flags, so
     * anything unset here replaces the target's value. Values are shared by reference, so the
     * mutable applyTM Date is the same instance in both objects afterwards.
     */
    open fun copyTo(model: BaseChangeOrderInput) {
        model.orderNo = this.orderNo
        model.pinNo = this.pinNo
        model.dscrCD = this.dscrCD
        model.marketCD = this.marketCD
        model.spAccKbn = this.spAccKbn
        model.tradeKbn = this.tradeKbn
        model.orderNominal = this.orderNominal
        model.orderPrice = this.orderPrice
        model.validKigen = this.validKigen
        model.execcond = this.execcond
        model.marginNO = this.marginNO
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
        model.applyTM = this.applyTM
        model.orderInputType = this.orderInputType
        model.requestSkipConfirm = this.requestSkipConfirm
        model.cancelCorrectKbn = this.cancelCorrectKbn
        model.taxKbn = this.taxKbn
        model.condOrderSts = this.condOrderSts
        model.isChangedOrderPrice = this.isChangedOrderPrice
        model.isChangedTriggerPrice = this.isChangedTriggerPrice
        model.isChangedReservePrice = this.isChangedReservePrice
        model.isChangedPaymentReserveProfit = this.isChangedPaymentReserveProfit
        model.isChangedPaymentReserveLoss = this.isChangedPaymentReserveLoss
        model.savePinNo = this.savePinNo
    }
}

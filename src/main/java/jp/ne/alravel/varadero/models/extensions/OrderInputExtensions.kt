/*
 * Provides a field-by-field copy of OrderInput and a set of stream accessors that each narrow a
 * stream of optional order inputs to one field. Each accessor hands mapOptional a lambda that
 * receives the wrapped OrderInput, which may be null, and reads one property with a safe call. A
 * missing input and an unset field therefore both come out as null. Accessors keep no state and
 * may be chained onto the same source stream in any order.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.OrderInput
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

// Copies every field into a new OrderInput; the position details list is shared, not copied.
fun OrderInput.cloneOrderInput(): OrderInput {
    // Inside apply, a bare this or property name resolves to the new OrderInput. The qualified
    // this@cloneOrderInput is what reads from the source object; writing pinNo = pinNo would
    // assign the new object's field to itself.
    return OrderInput().apply {
        this.pinNo = this@cloneOrderInput.pinNo
        this.dscrCD = this@cloneOrderInput.dscrCD
        this.marketCD = this@cloneOrderInput.marketCD
        this.spAccKbn = this@cloneOrderInput.spAccKbn
        this.tradeKbn = this@cloneOrderInput.tradeKbn
        this.orderNominal = this@cloneOrderInput.orderNominal
        this.orderPrice = this@cloneOrderInput.orderPrice
        this.validKigen = this@cloneOrderInput.validKigen
        this.execcond = this@cloneOrderInput.execcond
        this.marginPositionDetailsList = this@cloneOrderInput.marginPositionDetailsList
        this.conditionKbn = this@cloneOrderInput.conditionKbn
        this.condCancelCorrectKbn = this@cloneOrderInput.condCancelCorrectKbn
        this.triggerPrice = this@cloneOrderInput.triggerPrice
        this.correctReservePrice = this@cloneOrderInput.correctReservePrice
        this.paymentReserveKbn = this@cloneOrderInput.paymentReserveKbn
        this.paymentReCancelCorrectKbn = this@cloneOrderInput.paymentReCancelCorrectKbn
        this.profitWidth = this@cloneOrderInput.profitWidth
        this.lossWidth = this@cloneOrderInput.lossWidth
        this.paymentReserveValidTermKbn = this@cloneOrderInput.paymentReserveValidTermKbn
        this.paymentReserveExecCondCD = this@cloneOrderInput.paymentReserveExecCondCD
        this.orderCheckKey = this@cloneOrderInput.orderCheckKey
        this.applyTM = this@cloneOrderInput.applyTM
        this.internalFlg = this@cloneOrderInput.internalFlg
        this.softLimitOverFlg = this@cloneOrderInput.softLimitOverFlg
        this.orderInputType = this@cloneOrderInput.orderInputType
        this.isCrossOrder = this@cloneOrderInput.isCrossOrder
        this.crossSpAccKbn = this@cloneOrderInput.crossSpAccKbn
        this.crossTradeKbn = this@cloneOrderInput.crossTradeKbn
        this.requestSkipConfirm = this@cloneOrderInput.requestSkipConfirm
        this.insiderCheckAgreed = this@cloneOrderInput.insiderCheckAgreed
        this.softLimitOverChecked = this@cloneOrderInput.softLimitOverChecked
        this.clearCrossFlg = this@cloneOrderInput.clearCrossFlg
        this.clearCrossOrderDt = this@cloneOrderInput.clearCrossOrderDt
        // Any OrderInput property not assigned in this block keeps whatever value the OrderInput()
        // constructor gives it. A field added to OrderInput later must be added here or it will be
        // silently lost in clones.
        this.savePinNo = this@cloneOrderInput.savePinNo
    }
}

fun Observable<RxOptional<OrderInput>>.conditionKbn(): Observable<RxOptional<OrderConditionType>> {
    // The safe call means a null OrderInput and an OrderInput whose conditionKbn is null give the
    // same null result to mapOptional, so subscribers cannot tell the two cases apart.
    return mapOptional { value -> value?.conditionKbn }
}

/**
 * Same pattern as conditionKbn; every accessor below differs only in the property read and the
 * element type of the returned stream.
 */
fun Observable<RxOptional<OrderInput>>.execcond(): Observable<RxOptional<OrderExecCondType>> {
    return mapOptional { value -> value?.execcond }
}

/**
 * BigDecimal fields such as lossWidth are passed through unchanged, with no scaling or rounding
 * applied here.
 */
fun Observable<RxOptional<OrderInput>>.lossWidth(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.lossWidth }
}

fun Observable<RxOptional<OrderInput>>.orderNominal(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.orderNominal }
}

fun Observable<RxOptional<OrderInput>>.paymentReserveExecCondCD(): Observable<RxOptional<PaymentReserveExecCondType>> {
    return mapOptional { value -> value?.paymentReserveExecCondCD }
}

fun Observable<RxOptional<OrderInput>>.paymentReserveKbn(): Observable<RxOptional<PaymentReserveType>> {
    return mapOptional { value -> value?.paymentReserveKbn }
}

fun Observable<RxOptional<OrderInput>>.profitWidth(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.profitWidth }
}

/**
 * The element type is DepositAccType even though the property is named spAccKbn.
 */
fun Observable<RxOptional<OrderInput>>.spAccKbn(): Observable<RxOptional<DepositAccType>> {
    return mapOptional { value -> value?.spAccKbn }
}

/**
 * The element type is TradeType, taken directly from tradeKbn.
 */
fun Observable<RxOptional<OrderInput>>.tradeKbn(): Observable<RxOptional<TradeType>> {
    return mapOptional { value -> value?.tradeKbn }
}

fun Observable<RxOptional<OrderInput>>.triggerPrice(): Observable<RxOptional<BigDecimal>> {
    // triggerPrice is read as it stands; null covers both an absent order and an unset trigger.
    return mapOptional { value -> value?.triggerPrice }
}

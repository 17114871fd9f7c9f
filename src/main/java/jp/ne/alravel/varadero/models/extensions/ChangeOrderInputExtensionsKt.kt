/*
 * Copies a change-order input field by field and lets a stream of optional inputs be narrowed to
 * one field. The copy is a newly constructed instance that gets each listed property from the
 * receiver, so any property not listed here keeps its default value in the copy.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The receiver's properties are only read here, so making the clone never changes the input it
 * copies.
 */
fun ChangeOrderInput.clone(): ChangeOrderInput {
    return ChangeOrderInput().also {
        it.orderNo = this.orderNo
        it.pinNo = this.pinNo
        it.dscrCD = this.dscrCD
        it.marketCD = this.marketCD
        it.spAccKbn = this.spAccKbn
        it.tradeKbn = this.tradeKbn

        it.orderNominal = this.orderNominal
        it.orderPrice = this.orderPrice
        it.validKigen = this.validKigen
        it.execcond = this.execcond
        it.marginNO = this.marginNO

        // 逆指値
        it.conditionKbn = this.conditionKbn
        it.condCancelCorrectKbn = this.condCancelCorrectKbn
        it.triggerPrice = this.triggerPrice
        it.correctReservePrice = this.correctReservePrice

        // 決済予約
        it.paymentReserveKbn = this.paymentReserveKbn
        it.paymentReCancelCorrectKbn = this.paymentReCancelCorrectKbn
        it.profitWidth = this.profitWidth
        it.lossWidth = this.lossWidth
        it.paymentReserveValidTermKbn = this.paymentReserveValidTermKbn
        it.paymentReserveExecCondCD = this.paymentReserveExecCondCD

        // その他
        it.applyTM = this.applyTM
        it.orderInputType = this.orderInputType

        it.requestSkipConfirm = this.requestSkipConfirm

        it.cancelCorrectKbn = this.cancelCorrectKbn

        it.taxKbn = this.taxKbn

        it.condOrderSts = this.condOrderSts

        // The isChanged flags are copied as well, so the copy keeps the source's record of which
        // prices and reserve widths were edited.
        it.isChangedOrderPrice = this.isChangedOrderPrice
        it.isChangedTriggerPrice = this.isChangedTriggerPrice
        it.isChangedReservePrice = this.isChangedReservePrice

        it.isChangedPaymentReserveProfit = this.isChangedPaymentReserveProfit
        it.isChangedPaymentReserveLoss = this.isChangedPaymentReserveLoss
        it.savePinNo = this.savePinNo
    }
}

/**
 * The safe call in the selector turns a null element into a null field value before mapOptional
 * passes it on.
 */
fun Observable<RxOptional<ChangeOrderInput>?>.paymentReCancelCorrectKbn(): Observable<RxOptional<String>> =
        mapOptional { it?.paymentReCancelCorrectKbn }

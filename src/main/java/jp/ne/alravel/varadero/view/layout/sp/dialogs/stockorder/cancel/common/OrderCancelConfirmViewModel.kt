/*
 * Builds the confirmation screen for cancelling a stock or margin order and then sends the cancel
 * request. Every stream derives from responseSubject: list element 0 is the target order and
 * element 1 feeds crossOrderInfo2. Visibility flags map the target's condition and
 * settlement-reservation types to booleans for the screen's rows. execOrder copies the target into
 * a ChangeOrderInput and passes it to a cross, stock or margin routine. A response with at least
 * one element must be in responseSubject before execOrder or postCancelOrder runs, or building the
 * input throws.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.content.Context

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.isCross
import jp.ne.alravel.varadero.extensions.isVisibleCrossTradeForCancelOrder
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.OrderInput

import org.kodein.di.Kodein

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import jp.ne.alravel.varadero.view.components.order.pinNo
import jp.ne.alravel.varadero.view.components.order.savePinNoChecked
import jp.ne.alravel.varadero.view.components.order.savePinChecked
import jp.ne.alravel.varadero.view.components.order.savePinNo
import jp.ne.alravel.varadero.view.components.order.bindValidator
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.hasProfitWidth
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.hasLossWidth

/**
 * Cancel-confirmation view model for screen T133, reusing the cancel flow of
 * StockOrderCancelViewModel.
 */
class OrderCancelConfirmViewModel(
        context: Context,
        kodein: Kodein,
        orderViewType: OrderViewType
) :
        StockOrderCancelViewModel(context, kodein, orderViewType) {

    /**
     * Passed to whichever input routine execOrder picks, so the request carries this screen's id.
     */
    override val screenId = ScreenId.T133

    /**
     * Holds the latest IQH78 response as an optional. Until it is set, every derived stream below
     * maps to an empty or default value.
     */
    @RxField
    val responseSubject: BehaviorSubject<RxOptional<IQH78Response>> = optionalSubject()

    /**
     * 対象の注文
     */
    val orderExecution: Observable<RxOptional<IQH78Element>> =
            responseSubject.mapOptional { it?.list?.getOrNull(0) }

    /**
     * Alias of orderExecution, so both names emit the same element.
     */
    val orderExecutionStream: Observable<RxOptional<IQH78Element>> = this.orderExecution

    /**
     * クロス注文の内容
     */
    val crossOrderInfo2: Observable<RxOptional<IQH78Element>> =
            responseSubject.mapOptional { it?.list?.getOrNull(1) }

    /**
     * The first leg of a cross order (the order itself).
     */
    val crossOrderInfo: Observable<RxOptional<IQH78Element>> get() = orderExecution

    /**
     * A missing response or element maps to null, and mapDefault turns that into the Boolean
     * emitted here.
     */
    val isOrderMatching: Observable<Boolean> =
            orderExecutionStream.mapOptional { it?.isOrderMatching }.mapDefault()

    /**
     * Comes from execcond alone, so cash and margin cross orders are both flagged.
     */
    val isCrossOrder: Observable<Boolean> =
            orderExecutionStream.mapOptional { it?.execcond?.isVisibleCrossTradeForCancelOrder }.mapDefault()

    /**
     * Both conditions must hold: cross-visible execcond and a STOCK_BUY trade. For example, a
     * cross order with any other tradeKbn yields false, and a null execcond yields null before
     * mapDefault.
     */
    val isBenefitCrossOrder: Observable<Boolean> =
            orderExecutionStream.mapOptional { it?.let { element -> element.execcond?.let { execcond -> execcond.isVisibleCrossTradeForCancelOrder && element.tradeKbn == TradeType.STOCK_BUY } } }.mapDefault()


    /**
     * 実取引か
     */
    val isActualTrade: Observable<Boolean> =
            orderExecutionStream.mapOptional { it?.tradeKbn?.isActualTrade ?: false }.mapDefault()

    // ****************************
    //  visibility
    // ****************************

    val isVisibleForOrderPrice: Observable<Boolean> =
            this.orderExecutionStream.mapOptional {
                // Order-price row rule: NORMAL and TRAILING always show it, while TRIGGER shows it
                // only once the order is matching. A TRIGGER order with isOrderMatching false or
                // null hides the row.
                when (it?.conditionKbn) {
                    OrderConditionType.NORMAL, OrderConditionType.TRAILING -> true
                    OrderConditionType.TRIGGER -> it?.isOrderMatching ?: false
                    else -> false
                }
            }.mapDefault()

    val isVisibleForTriggerPrice: Observable<Boolean> =
            this.orderExecutionStream.mapOptional {
                // Shares one rule with the reserve-price row: only TRIGGER and TRAILING orders
                // show it.
                when (it?.conditionKbn) {
                    OrderConditionType.TRIGGER, OrderConditionType.TRAILING -> true
                    else -> false
                }
            }.mapDefault()

    val isVisibleForReservePrice: Observable<Boolean> =
            this.orderExecutionStream.mapOptional {
                // Same TRIGGER/TRAILING rule as the trigger-price row.
                when (it?.conditionKbn) {
                    OrderConditionType.TRIGGER, OrderConditionType.TRAILING -> true
                    else -> false
                }
            }.mapDefault()


    /**
     * 決済予約が有効な注文か
     */
    val isPaymentReserveForCancel: Observable<Boolean> = this.orderExecutionStream.map {
        // An empty optional gives a null element, so the stream emits false instead of failing.
        val element = it.value
        // Needs the element's own check to pass and the reservation type to be PROFIT, LOSS or
        // PROFIT_AND_LOSS. Any other type gives false.
        element != null && element.isEnablePaymentReserveForOrderCorrect() && when (element.paymentReserveKbn) {
            PaymentReserveType.PROFIT, PaymentReserveType.LOSS -> true
            PaymentReserveType.PROFIT_AND_LOSS -> true
            else -> false
        }
    }

    /**
     * 決済予約が有効な注文か
     */
    val isPaymentReserveForCorrect: Observable<Boolean> = this.orderExecutionStream.map {
        val element = it.value
        // Uses exactly the same test as isPaymentReserveForCancel, so both streams emit equal
        // values.
        element != null && element.isEnablePaymentReserveForOrderCorrect() && when (element.paymentReserveKbn) {
            PaymentReserveType.PROFIT, PaymentReserveType.LOSS -> true
            PaymentReserveType.PROFIT_AND_LOSS -> true
            else -> false
        }
    }

    /**
     * combineLatest emits only after both sources have emitted, then ORs their latest values.
     * Because both inputs are equal, the result matches either one.
     */
    val isPaymentReserveAny: Observable<Boolean> = Observables.combineLatest(isPaymentReserveForCancel, isPaymentReserveForCorrect) { b1, b2 -> b1 || b2 }


    /**
     * The settlement reservation rows show while the order carries a reservation that may be
     * cancelled or corrected.
     */
    val isVisibleForPaymentReserve: Observable<Boolean> get() = isPaymentReserveAny

    /** The profit width row: a PROFIT or PROFIT_AND_LOSS reservation. */
    val isVisibleForPaymentReserveProfitWidth: Observable<Boolean> =
            orderExecutionStream.map { it.value?.paymentReserveKbn.hasProfitWidth }

    /** The loss width row: a LOSS or PROFIT_AND_LOSS reservation. */
    val isVisibleForPaymentReserveLossWidth: Observable<Boolean> =
            orderExecutionStream.map { it.value?.paymentReserveKbn.hasLossWidth }

    /** Sends the cancel (see [execOrder]). */
    suspend fun postCancelOrder(): ChangeOrderInput = execOrder()

    init {
        // Attaches the validator to the PIN input when the model is built, before any submit can
        // read pinNo.
        tradePinInput.addValidation(validator)
    }

    /**
     * 取消のSubmit情報を構築
     */
    private fun buildChangeOrderInput(): ChangeOrderInput {

        // not null
        val target = orderExecution.evaluateValue().value ?: throw IllegalArgumentException("orderExecution is not initialized")
        // Builds a fresh input on each call, so nothing from an earlier attempt carries over.
        val input = ChangeOrderInput()
        input.pinNo = tradePinInput.pinNo
        // The PIN is saved only when the PIN field is visible and its save box is checked. A
        // checked box on a hidden field saves nothing.
        input.savePinNo = tradePinInput.tradePinInputVisible.evaluateValue() && tradePinInput.savePinNoChecked.someValue
        input.orderNo = target.orderNo
        // Comes from stockSubject, not from the order element, and is null when no stock is set.
        input.dscrCD = stockSubject.optionalValue?.code
        input.marketCD = target.marketCD
        input.spAccKbn = target.spAccKbn
        input.tradeKbn = target.tradeKbn
        // Fixed code values, not copied from the order: "1" here and "0" for taxKbn,
        // condCancelCorrectKbn and paymentReCancelCorrectKbn.
        input.cancelCorrectKbn = "1"
        input.taxKbn = "0"
        input.orderNominal = target.orderNominal
        input.orderPrice = target.orderPrice
        input.validKigen = target.validKigen
        input.execcond = target.execcond
        input.conditionKbn = target.conditionKbn
        input.condCancelCorrectKbn = "0"
        input.triggerPrice = target.triggerPrice
        // The condition and settlement-reservation fields below are copied unchanged from the
        // target order.
        input.correctReservePrice = target.correctReservePrice
        input.condOrderSts = target.condOrderSts
        input.paymentReserveKbn = target.paymentReserveKbn
        input.paymentReCancelCorrectKbn = "0"
        input.profitWidth = target.profitWidth
        input.lossWidth = target.lossWidth
        input.paymentReserveExecCondCD = target.paymentReserveExecCondCD
        // Sends the order's applyTM back unchanged.
        input.applyTM = target.applyTM
        return input
    }

    /**
     * Ready only for day-margin new trades or day-margin close trades. Every other view type
     * reports false.
     */
    override val isReady: Boolean
        get() = orderViewType.isDayMarginNewTrade() || orderViewType.isDayMarginCloseTrade()

    /**
     * 注文種別に応じた取消処理を実行
     */
    suspend fun execOrder(): ChangeOrderInput {
        // Built first, so an empty orderExecution throws here before any routing happens.
        val input = buildChangeOrderInput()
        val element = this.orderExecution.evaluateValue().value

        // Branches are checked in order. A cross execcond wins even on a stock view, for example a
        // cross cash order goes to the cross routine. The stock/margin choice applies only to
        // non-cross orders.
        when {
            element?.execcond?.isCross == true -> input.inputCancelOrderForCross(screenId)
            true == orderViewType.isStockTrade() -> input.inputCorrectOrCancelOrderForStock(screenId)
            else -> input.inputCorrectOrCancelOrderForMargin(screenId)
        }
        // Returns the same input object after the chosen routine has run on it.
        return input
    }

    override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {
        // Always throws, so the confirm-or-execute entry point from the base class can't be used
        // here. Cancelling goes through execOrder instead.
        throw VaraderoException.FatalException(null, "OrderCancelConfirmViewModel#confirmOrExecOrder MUST NOT be called")
    }

}

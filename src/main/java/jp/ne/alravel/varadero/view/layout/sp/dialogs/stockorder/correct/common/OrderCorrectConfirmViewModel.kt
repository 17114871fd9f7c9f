/*
 * Backs a confirm dialog for correcting an order. It holds the correction input, the order's
 * execution details and the skip-confirm flag as subjects, and derives the screen's row visibility
 * and label streams from them through the predicate and combiner objects at the bottom.
 * Input-derived flags come from changeOrderInput. Payment-reserve visibility comes from the first
 * element of executionResponse. The profit and loss labels combine paymentReserve with text
 * derived from the input. reset seeds paymentReserve from the view parameters, and execOrder reads
 * the current input and flag and passes the result on for stock or margin processing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.rx.newLossWitdthText
import jp.ne.alravel.varadero.extensions.rx.newProfitWidthText
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.extensions.clone
import org.kodein.di.Kodein
import simplex.laguna.core.extensions.isLessThanOrEqualTo
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

/**
 * Extends CancelOrderViewModel, whose reset and orderViewParam this class builds on.
 */
class OrderCorrectConfirmViewModel(
        context: Context,
        kodein: Kodein,
        orderViewType: OrderViewType
) : CancelOrderViewModel(context, kodein, orderViewType) {

    /**
     * Passed to the stock or margin input step in execOrder, so that step runs with this screen's
     * id.
     */
    override val screenId: ScreenId = ScreenId.T131

    @RxField
    val executionResponse = optionalSubject<IQH78Response>()
    /**
     * Empty whenever the response, its list or the list's first item is missing; only the first
     * element is ever read.
     */
    val orderExecution: Observable<RxOptional<IQH78Element>> =
            executionResponse.mapOptional { it?.list?.getOrNull(0) }

    /**
     * Starts empty, and the predicates below read an empty value as a non-matching input; for
     * example, orderMatching then emits false.
     */
    val changeOrderInput = optionalSubject<ChangeOrderInput>(null)

    /**
     * Prices behind the profit and loss labels; reset fills it from the view parameters, not from
     * executionResponse.
     */
    val paymentReserve = optionalSubject<OrderExecutionPrices>(null)

    /**
     * Read by execOrder and stored on the order input as requestSkipConfirm.
     */
    val skipConfirm = booleanSubject()

    val orderMatching =
            changeOrderInput.map(OrderMatchingPredicate)

    /**
     * Emits the negation: true unless the input is a TRIGGER order that is not yet matched, so an
     * empty input gives true.
     */
    val triggerUnmatched = changeOrderInput.map(TriggerUnmatchedPredicate).not()
    /**
     * Also negated: true for any condition other than NORMAL, and for an empty input.
     */
    val normalCondition = changeOrderInput.map(NormalConditionPredicate).not()
    /**
     * Negated: false only for a NORMAL order or a matched TRAILING order.
     */
    val normalOrTrailingMatching = changeOrderInput.map(NormalOrTrailingMatchingPredicate).not()

    val reserveProfitChanged =
            changeOrderInput.map(ReserveProfitChangedPredicate)
    val reserveLossChanged =
            changeOrderInput.map(ReserveLossChangedPredicate)
    /**
     * Profit visibility uses the PROFIT kinds and loss visibility (the next stream) uses the LOSS
     * kinds; both are false when the status cannot change its payment reserve.
     */
    val paymentReserveFirst =
            orderExecution.map(PaymentReserveKindAltPredicate)
    val paymentReserveSecond =
            orderExecution.map(PaymentReserveKindPredicate)
    /**
     * Emits only after both mapped streams have emitted at least once, and then the OR of their
     * latest values.
     */
    val paymentReserveAny =
            Observable.combineLatest(paymentReserveFirst, paymentReserveSecond, OrBooleanCombiner())
    /**
     * Re-emits whenever either the prices or the input-derived text changes; ProfitLabelCombiner
     * decides the sign prefix.
     */
    val profitLabel =
            Observable.combineLatest(paymentReserve, changeOrderInput.newProfitWidthText(context), ProfitLabelCombiner(context))
    val lossLabel =
            Observable.combineLatest(paymentReserve, changeOrderInput.newLossWitdthText(context), LossLabelCombiner(context))

    // The rows of the confirm screen, under the names the screen uses.
    val isOrderMatching: Observable<Boolean> get() = orderMatching
    val skipConfirmationEnabled get() = skipConfirm
    val orderDetailExecutionInfo get() = executionResponse

    /** The order price row: a NORMAL or TRAILING order, or a TRIGGER order whose condition is met. */
    val isVisibleForOrderPrice: Observable<Boolean> =
            changeOrderInput.map { it.value?.conditionKbn != OrderConditionType.TRIGGER || it.value?.isOrderMatching() == true }

    /** The trigger price row: a conditional order whose condition is not met yet. */
    val isVisibleForTriggerPrice: Observable<Boolean> =
            changeOrderInput.map { it.value.let { input -> input != null && input.conditionKbn != OrderConditionType.NORMAL && !input.isOrderMatching() } }

    /** The reserve (correction) price row shows with the trigger price. */
    val isVisibleForReservePrice: Observable<Boolean> get() = isVisibleForTriggerPrice

    val isChangedPaymentReserveProfit: Observable<Boolean> get() = reserveProfitChanged
    val isChangedPaymentReserveLoss: Observable<Boolean> get() = reserveLossChanged
    val isVisibleForPaymentReserveProfit: Observable<Boolean> get() = paymentReserveFirst
    val isVisibleForPaymentReserveLoss: Observable<Boolean> get() = paymentReserveSecond
    val isVisibleForPaymentReserve: Observable<Boolean> get() = paymentReserveAny

    /**
     * True only for the day margin new and close trade view types; every other type reports not
     * ready.
     */
    override val isReady: Boolean get() =
            orderViewType.isDayMarginNewTrade() || orderViewType.isDayMarginCloseTrade()

    override fun reset() {
        super.reset()
        // Only the first execution element is used; with no info, a null list or an empty list,
        // paymentReserve keeps whatever value it holds after super.reset.
        orderViewParam.orderDetailExecutionInfo?.let {
            val element: IQH78Element? = it.list?.getOrNull(0)
            if (element != null) {
                paymentReserve.onNextOptional(OrderExecutionPrices(element))
            }
        }
    }

    /**
     * Takes the current input through clone, then sets the skip flag on it and runs the stock or
     * margin input step with this screen's id before returning it.
     */
    suspend fun execOrder(): ChangeOrderInput =
        changeOrderInput.optionalValue()?.clone().let {
            // An empty changeOrderInput ends here with IllegalArgumentException, so the input must
            // be set before execOrder is called.
            it ?: throw IllegalArgumentException("ChangeOrderInput is invalid parameter")
            it.apply {
                requestSkipConfirm = skipConfirm.someValue()
                when {
                    // Any view type that is not a stock trade takes the margin path, including the
                    // day margin types that isReady accepts.
                    orderViewType.isStockTrade() -> inputCorrectOrCancelOrderForStock(screenId)
                    else -> inputCorrectOrCancelOrderForMargin(screenId)
                }
            }
        }


    /**
     * True only for a present input whose isOrderMatching is true; an empty input counts as false.
     */
    private object OrderMatchingPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.isOrderMatching() == true
    }

    private object TriggerUnmatchedPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.conditionKbn == OrderConditionType.TRIGGER &&
                it.value?.isOrderMatching() != true
    }

    private object NormalConditionPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.conditionKbn == OrderConditionType.NORMAL
    }

    private object NormalOrTrailingMatchingPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.conditionKbn == OrderConditionType.NORMAL ||
                (it.value?.conditionKbn == OrderConditionType.TRAILING &&
                it.value?.isOrderMatching() == true)
    }

    private object ReserveProfitChangedPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.isChangedPaymentReserveProfit == true
    }

    private object ReserveLossChangedPredicate : Function<RxOptional<ChangeOrderInput>, Boolean> {
        override fun apply(it: RxOptional<ChangeOrderInput>): Boolean =
                it.value?.isChangedPaymentReserveLoss == true
    }

    /**
     * A null element gives false, and so does a status for which
     * isUnchangeablePaymentReserveOrderStatus is true, whatever the kind. For example, a LOSS kind
     * on a changeable status gives true, while PROFIT gives false.
     */
    private object PaymentReserveKindPredicate : Function<RxOptional<IQH78Element>, Boolean> {
        override fun apply(it: RxOptional<IQH78Element>): Boolean =
                it.value?.let { orderStatus ->
                    when {
                        orderStatus.isUnchangeablePaymentReserveOrderStatus() -> false
                        else -> when (orderStatus.paymentReserveKbn) {
                            PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS -> true
                            else -> false
                        }
                    }
                } ?: false
    }

    /**
     * Uses the same rules as PaymentReserveKindPredicate but matches PROFIT and PROFIT_AND_LOSS,
     * so a PROFIT_AND_LOSS order makes both rows visible.
     */
    private object PaymentReserveKindAltPredicate : Function<RxOptional<IQH78Element>, Boolean> {
        override fun apply(it: RxOptional<IQH78Element>): Boolean =
                it.value?.let { orderStatus ->
                    when {
                        orderStatus.isUnchangeablePaymentReserveOrderStatus() -> false
                        else -> when (orderStatus.paymentReserveKbn) {
                            PaymentReserveType.PROFIT, PaymentReserveType.PROFIT_AND_LOSS -> true
                            else -> false
                        }
                    }
                } ?: false
    }

    private class OrBooleanCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean =
                t1 || t2
    }

    /**
     * Prefixes the text t2 with the minus label when profitWidth is zero or below, and with the
     * plus label otherwise. For example, a width of 0 or -5 gets minus, while 10 gets plus. With
     * no prices or no profitWidth, t2 is returned unchanged.
     */
    private class ProfitLabelCombiner(private val context: Context) : BiFunction<RxOptional<OrderExecutionPrices>, String, String> {
        override fun apply(t1: RxOptional<OrderExecutionPrices>, t2: String): String =
                t1.value?.let {
                    it.profitWidth?.let {
                        (if (it.isLessThanOrEqualTo(BigDecimal.ZERO)) {
                            context.getString(R.string.stock_order_label_payment_reserve_minus)
                        } else {
                            context.getString(R.string.stock_order_label_payment_reserve_plus)
                        }) + t2
                    }
                } ?: t2
    }

    /**
     * Works like ProfitLabelCombiner but is keyed on lossWidth, so the two labels can carry
     * different signs.
     */
    private class LossLabelCombiner(private val context: Context) : BiFunction<RxOptional<OrderExecutionPrices>, String, String> {
        override fun apply(t1: RxOptional<OrderExecutionPrices>, t2: String): String =
                t1.value?.let {
                    it.lossWidth?.let {
                        (if (it.isLessThanOrEqualTo(BigDecimal.ZERO)) {
                            context.getString(R.string.stock_order_label_payment_reserve_minus)
                        } else {
                            context.getString(R.string.stock_order_label_payment_reserve_plus)
                        }) + t2
                    }
                } ?: t2
    }
}

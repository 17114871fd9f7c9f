/*
 * A confirm view model for closing margin positions that exposes whether the order's trade type is
 * an actual trade and the margin positions read from the ith05 response subject. Confirming or
 * executing an order takes an order input, marks whether confirmation is skipped, and sends it
 * either as a cross order, whose response feeds that subject, or as a plain order.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.extensions.cloneOrderInput
import jp.ne.alravel.varadero.models.extensions.tradeKbn
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue

abstract class AbstractMarginOrderCloseConfirmViewModel(context: Context, kodein: Kodein, orderViewType: OrderViewType) : StockOrderConfirmViewModel(context, kodein, orderViewType) {

    /**
     * A null trade type counts as not an actual trade, so observers see false.
     */
    val isActualTrade =
            orderInput.tradeKbn().mapOptional { type: TradeType? -> type?.isActualTrade ?: false }.mapDefault()

    // Margin positions from the latest response, empty when there is none
    val marginPositions = ith05ResponseSubject.map { it.value?.marginBalanceList() ?: emptyList() }
    val marginBalanceList get() = marginPositions

    override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {

        // A passed input wins; otherwise a clone of the view param's input is used, and with
        // neither the call fails.
        val original = input
                ?: orderViewParam.orderInput?.cloneOrderInput()
                ?: throw IllegalArgumentException("orderInput must set")

        val crossOrderInfo = orderViewParam.crossOrderResponseInfo

        // The skip flag is set before branching so both kinds of request carry it.
        original.requestSkipConfirm = skipConfirmationEnabled.someValue

        if (original.isCrossOrder) {
            // The cross order response is published to the subject the margin positions are read from
            original.inputCrossOrderForMarginClose(screenId, false, crossOrderInfo?.marginBalanceList()).also {
                ith05ResponseSubject.onNextOptional(it)
            }

        } else {
            original.fetchOrderResult(screenId)
        }

        // The input that was used is returned, now carrying the skip flag.
        return original
    }

}

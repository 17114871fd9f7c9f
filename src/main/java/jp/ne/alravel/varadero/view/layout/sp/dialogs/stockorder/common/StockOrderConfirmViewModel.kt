/*
 * Base view model for stock-order confirmation screens, fixed to screen T110. confirmOrExecOrder
 * picks an order input, sets its skip-confirm request, and then sends it down the cross-order path
 * or the regular-order path.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.extensions.cloneOrderInput
import org.kodein.di.Kodein
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue

/**
 * 注文確認画面のViewModel基底クラス
 */
abstract class StockOrderConfirmViewModel(
    context: Context,
    kodein: Kodein,
    override val orderViewType: OrderViewType
) : StockOrderInputViewModel(context, kodein) {

    /**
     * Both order paths below pass this screen id.
     */
    override val screenId: ScreenId get() = ScreenId.T110

    /**
     * 注文内容の確認、または注文の実行を行う
     */
    override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {

        // An explicit input wins over a clone of the view param's input; if both are null the call
        // throws IllegalArgumentException.
        val orderInput = (input ?: orderViewParam.orderInput?.cloneOrderInput())
            ?: throw IllegalArgumentException("orderInput must set")

        // Set before branching, so both cross and regular orders carry the current skip-confirm
        // setting.
        orderInput.requestSkipConfirm = someValue(skipConfirmationEnabled)

        // クロス注文
        if (orderInput.isCrossOrder) {
            // Cross-order results go out through ith05ResponseSubject. The confirm step places
            // the order (no check only), and only the BENEFIT_CROSS view type sends the clear
            // cross fields.
            ith05ResponseSubject.onNextOptional(orderInput.inputCrossOrder(
                screenId,
                isCheckOnly = false,
                isClearCross = orderViewType == OrderViewType.BENEFIT_CROSS)
            )
        }
        // 通常注文
        else {
            // Regular orders are handled by fetchOrderResult with the same screen id.
            orderInput.fetchOrderResult(screenId)
        }

        // Returns the same object that was sent, including the skip-confirm flag set above.
        return orderInput
    }

}

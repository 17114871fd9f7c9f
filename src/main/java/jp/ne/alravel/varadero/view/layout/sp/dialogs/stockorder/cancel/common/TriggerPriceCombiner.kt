/*
 * Combines a price string (t1) with an order-matching flag (t2). When the flag is true, the owner
 * fragment's trigger-match string resource is prepended to the price. Otherwise the price passes
 * through unchanged, so "500" with false stays "500".
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import io.reactivex.functions.BiFunction

internal class TriggerPriceCombiner<T1: Any, T2: Any, R: Any>(
        private val owner: OrderCancelConfirmTriggerPriceTextLambda
) : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        val isOrderMatching = t2 as Boolean
        val priceText = t1 as String
        return (if (isOrderMatching) (owner.fragment.getString(jp.co.matsui.stockapp.R.string.stock_order_correct_entry_trigger_match) + priceText) else priceText) as R
    }
}

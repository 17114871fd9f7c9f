/*
 * Turns optional execution prices into display text. It uses formatOrderPrice with the layout's
 * context and falls back to a default text when the optional is empty.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function

import jp.co.matsui.stockapp.R

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.YogaLayout

internal class OrderPriceTextMapper(
    private val layout: YogaLayout
): Function<RxOptional<OrderExecutionPrices>, String> {
    override fun apply(it: RxOptional<OrderExecutionPrices>):String {
        // The fallback is the default number format string followed by the yen unit, and it is
        // read again on every call.
        val defaultValue = layout.context.getString(R.string.number_format_default)
                .plus(layout.context.getString(R.string.unit_yen))
        return it.value?.formatOrderPrice(layout.context) ?: defaultValue
    }
}

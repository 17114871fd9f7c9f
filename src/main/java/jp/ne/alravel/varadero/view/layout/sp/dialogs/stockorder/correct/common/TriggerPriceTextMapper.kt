package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function

import jp.co.matsui.stockapp.R

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.YogaLayout

internal class TriggerPriceTextMapper(
        private val layout: YogaLayout
): Function<RxOptional<OrderExecutionPrices>, String> {
    override fun apply(it: RxOptional<OrderExecutionPrices>):String {
        // Fallback is the default number format plus the yen unit, used when the optional is
        // empty or has no trigger price. Otherwise formatTriggerPrice plus the yen unit.
        val defaultValue = layout.context.getString(R.string.number_format_default)
                .plus(layout.context.getString(R.string.unit_yen))
        return it.value?.formatTriggerPrice()?.plus(layout.context.getString(R.string.unit_yen)) ?: defaultValue
    }
}

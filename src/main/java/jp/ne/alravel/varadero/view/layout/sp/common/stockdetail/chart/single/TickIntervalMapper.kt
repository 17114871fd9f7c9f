/*
 * Returns true when the interval is TICK or the optional is empty (the elvis default); any other
 * interval yields false.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.IntervalType
import simplex.laguna.core.rx.RxOptional

internal object TickIntervalMapper : Function<RxOptional<out IntervalType>, Boolean> {
    override fun apply(t: RxOptional<out IntervalType>): Boolean {
        return t.value?.equals(IntervalType.TICK) ?: true
    }
}

/*
 * Maps an optional chart-data emission to true when it holds no data, null bars or an empty bar
 * list.
 */
package jp.ne.alravel.varadero.view.chart

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.models.ChartData

import simplex.laguna.core.rx.RxOptional

internal object BarsEmptyMapper : Function<RxOptional<ChartData>, Boolean> {
    override fun apply(optional: RxOptional<ChartData>): Boolean {
        return optional.value?.bars?.isEmpty() ?: true
    }
}

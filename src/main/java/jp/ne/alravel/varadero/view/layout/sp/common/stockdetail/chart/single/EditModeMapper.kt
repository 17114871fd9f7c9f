/*
 * Maps each ChartMode to true only when it equals ChartMode.EDIT, and to false for every other
 * mode.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import io.reactivex.functions.Function
import simplex.macaron.chart.ChartMode

internal object EditModeMapper : Function<ChartMode, Boolean> {
    override fun apply(t: ChartMode): Boolean {
        return t == ChartMode.EDIT
    }
}

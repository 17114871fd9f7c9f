/*
 * Yields true only when the first two flags are false and the third is true, e.g. (false, false,
 * true).
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import io.reactivex.functions.Function
import kotlin.Triple

internal object ThirdFlagOnlyMapper : Function<Triple<Boolean, Boolean, Boolean>, Boolean> {
    override fun apply(t: Triple<Boolean, Boolean, Boolean>): Boolean {
        return !t.first && !t.second && t.third
    }
}

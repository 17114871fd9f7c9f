/*
 * RxJava predicate passing only TapEvent.SINGLE values; every other tap event is filtered out.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import io.reactivex.functions.Predicate

internal object SingleTapPredicate : Predicate<TapEvent> {
    override fun test(t: TapEvent): Boolean {
        return t == TapEvent.SINGLE
    }
}

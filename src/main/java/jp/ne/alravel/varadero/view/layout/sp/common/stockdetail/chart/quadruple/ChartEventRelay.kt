/*
 * Relays a fire signal: fire() emits Unit to onFire subscribers, then passes null through
 * onNextOptional to the componentSubject inherited from ChartStateStore.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import simplex.laguna.core.rx.onNextOptional

class ChartEventRelay : ChartStateStore() {

    private val subject = PublishSubject.create<Unit>()

    val onFire: PublishSubject<Unit>
        get() = subject

    fun fire() {
        onFire.onNext(Unit)
        componentSubject.onNextOptional(null)
    }
}

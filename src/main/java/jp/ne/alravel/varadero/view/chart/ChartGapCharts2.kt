package jp.ne.alravel.varadero.view.chart

import io.reactivex.Observable
import jp.ne.alravel.varadero.enums.IntervalType

/** True while [chart]'s interval is one of [types] (see [ChartStateStore.isIntervalAvailable]). */
fun intervalAvailability(chart: ChartStateStore, vararg types: IntervalType): Observable<Boolean> =
    chart.isIntervalAvailable(*types)

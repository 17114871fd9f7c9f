package jp.ne.alravel.varadero.view.chart

import io.reactivex.Observable

import jp.ne.alravel.varadero.enums.IntervalType

import simplex.laguna.core.rx.optionalValue

/**
 * Emits on every interval change, and an unset interval maps to false.
 */
fun ChartStateStore.isAvailableIn(vararg intervalTypes: IntervalType): Observable<Boolean> {
    return intervalSubject.map {
        if (it.value == null) {
            false
        } else {
            intervalTypes.contains(it.value)
        }
    }
}

/**
 * Checks only the current interval, returning false when none is set. The vararg overload behaves
 * the same.
 */
fun ChartStateStore.isIntervalTypeAvailable(
    intervalTypes: List<IntervalType>,
): Boolean {
    val intervalType = intervalSubject.optionalValue ?: return false
    return intervalType in intervalTypes
}

fun ChartStateStore.isIntervalTypeAvailable(
    vararg intervalTypes: IntervalType,
): Boolean {
    val intervalType = intervalSubject.optionalValue ?: return false
    return intervalType in intervalTypes
}

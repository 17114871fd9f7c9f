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

/** The checks above under the names the chart screens call them by. */
object IntervalAvailability {
    fun isAvailable(chart: ChartStateStore, intervalTypes: List<IntervalType>): Boolean =
        chart.isIntervalTypeAvailable(intervalTypes)

    fun isAvailable(chart: ChartStateStore, vararg intervalTypes: IntervalType): Boolean =
        chart.isIntervalTypeAvailable(*intervalTypes)
}

fun ChartStateStore.isAvailable(intervalTypes: List<IntervalType>): Boolean = isIntervalTypeAvailable(intervalTypes)

/** Whether the chart's current interval is one of [intervalTypes] (false while unset). */
fun isIntervalAvailable(chart: ChartStateStore, vararg intervalTypes: IntervalType): Boolean =
    chart.isIntervalTypeAvailable(*intervalTypes)

/** Emits on every interval change whether the interval is one of [intervalTypes]. */
@JvmName("observeIntervalAvailable")
fun ChartStateStore.isIntervalAvailable(vararg intervalTypes: IntervalType): Observable<Boolean> =
    isAvailableIn(*intervalTypes)

fun isIntervalOneOf(chart: ChartStateStore, vararg intervalTypes: IntervalType): Observable<Boolean> =
    chart.isAvailableIn(*intervalTypes)

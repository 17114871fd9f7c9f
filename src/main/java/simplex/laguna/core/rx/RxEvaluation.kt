/*
 * Reads an observable's current value by subscribing a LatestValueObserver and disposing it right
 * away, so only items delivered during subscribe count.
 */
package simplex.laguna.core.rx

import io.reactivex.Observable

fun <T> Observable<T>.evaluateValue(): T {
    val observer = LatestValueObserver<T>()
    subscribe(observer)
    observer.dispose()
    // Throws when nothing was delivered during subscribe, such as from a subject with no value
    // yet.
    return observer.value!!
}

@Suppress("UNCHECKED_CAST")
fun <T> Observable<T>.evaluateValueOptional(): T {
    val observer = LatestValueObserver<T>()
    subscribe(observer)
    observer.dispose()

    // Unlike evaluateValue, this yields null instead of throwing when nothing was delivered.
    return observer.value as T
}

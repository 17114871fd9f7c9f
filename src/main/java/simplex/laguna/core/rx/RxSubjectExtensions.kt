/*
 * Helpers for RxJava streams and subjects that carry RxOptional wrappers. They convert streams to
 * and from RxOptional, create BehaviorSubjects seeded with defaults, and wire two-way bindings
 * between subjects. The guarded binders share one local flag across both subscriptions, so a value
 * forwarded in one direction is not sent back to where it came from.
 */
package simplex.laguna.core.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Date

fun <T> Observable<T>.asRxOptional(): Observable<RxOptional<T>> = map { RxOptional<T>(it) }

fun <T, U> Observable<T>.asRxOptional(mapper: (T) -> U): Observable<RxOptional<U & Any>> = map { RxOptional<U & Any>(mapper(it)) }

/**
 * Returns null both when the subject has no value yet and when its RxOptional is empty.
 */
fun <T> BehaviorSubject<out RxOptional<T>>.optionalValue(): T? = value?.value

/**
 * The stream element itself may be null; in that case mapper receives null.
 */
infix fun <T, U> Observable<out RxOptional<out T>?>.mapOptional(mapper: (T?) -> U): Observable<RxOptional<U & Any>> = map { RxOptional<U & Any>(mapper(it?.value)) }

fun <T> Observer<in RxOptional<out T>>.onNextOptional(value: T?) {
    this.onNext(RxOptional<T>(value))
}

// Two-way binding; the flag stops a value from echoing back into its source.
fun <T : Any, U> mergeGuarded(v1: U, v2: U): Disposable where U : Observable<T>, U : Observer<T> {
    // Both lambdas share this flag, and it blocks an echo only when onNext delivers synchronously.
    // Example: v1 emits 5, b1 sets the flag and pushes 5 into v2, v2 emits 5, and b2 sees the flag
    // still true and drops it.
    var updating = false
    val b1 = v1.subscribe {
        if (!updating) {
            updating = true
            v2.onNext(it)
            updating = false
        }
    }
    val b2 = v2.subscribe {
        if (!updating) {
            updating = true
            v1.onNext(it)
            updating = false
        }
    }
    // Disposing the result ends both directions together.
    return CompositeDisposable(b1, b2)
}

// Like mergeGuarded, but v1 feeds c2 and o2 feeds back into v1.
fun <T : Any, U, C : Consumer<in T>, O : Observable<out T>> combineGuarded(v1: U, c2: C, o2: O): Disposable where U : Observable<T>, U : Observer<T> {
    var updating = false
    val b1 = v1.subscribe {
        if (!updating) {
            updating = true
            // The guard blocks a loop only if this call makes o2 emit synchronously.
            c2.accept(it)
            updating = false
        }
    }
    val b2 = o2.subscribe {
        if (!updating) {
            updating = true
            v1.onNext(it)
            updating = false
        }
    }
    return CompositeDisposable(b1, b2)
}

/**
 * Each factory seeds its subject, so every new subscriber receives a value immediately.
 */
fun booleanSubject(value: Boolean = false) = BehaviorSubject.createDefault(value)

fun optionalDateSubject(value: Date? = null) = BehaviorSubject.createDefault(RxOptional(value))

fun optionalDecimalSubject(value: BigDecimal? = null) = BehaviorSubject.createDefault<RxOptional<BigDecimal>>(RxOptional(value))

fun intSubject(value: Int = 0) = BehaviorSubject.createDefault(value)

fun optionalIntegerSubject(value: Int? = null) = BehaviorSubject.createDefault<RxOptional<Int>>(RxOptional(value))

fun <T> listSubject(value: List<T> = emptyList()) = BehaviorSubject.createDefault(value)

fun <T> optionalSubject(value: T? = null) = BehaviorSubject.createDefault<RxOptional<T>>(RxOptional(value))

fun stringSubject(value: String = "") = BehaviorSubject.createDefault(value)

fun optionalStringSubject(value: String? = null) = BehaviorSubject.createDefault<RxOptional<String>>(RxOptional(value))

/**
 * Drops empty RxOptional items, so the result emits only present values.
 */
fun <T : Any> Observable<out RxOptional<out T?>>.unwrap(): Observable<T> = filter { it.value != null }.map { it.value!! }

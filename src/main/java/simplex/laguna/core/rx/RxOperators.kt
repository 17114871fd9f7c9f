package simplex.laguna.core.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

/**
 * Delivers the items on the Android main thread.
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * A behavior subject that starts with this value.
 */
fun <T : Any> T.toBehaviorSubject(): BehaviorSubject<T> = BehaviorSubject.createDefault(this)

/**
 * Maps each item and drops the items the mapper maps to null.
 */
fun <T, R : Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> =
    flatMap { item -> mapper(item)?.let { Observable.just(it) } ?: Observable.empty() }

/**
 * Maps a present value; an empty optional stays empty and skips the mapper.
 */
fun <T, U> Observable<out RxOptional<T>>.mapOption(mapper: (T & Any) -> U?): Observable<RxOptional<U>> =
    map { optional -> RxOptional<U>(optional.value?.let { mapper(it) }) }

/**
 * Two-way binding of this subject with a view: the subject feeds [consumer], and [changes] feed
 * the subject, without echoing a value back to where it came from.
 */
fun <T : Any, U> U.combineGuarded(consumer: Consumer<in T>, changes: Observable<out T>): Disposable
        where U : Observable<T>, U : Observer<T> = combineGuarded(this, consumer, changes)

/** [source] mapped through [mapper]; an empty value reaches the mapper as null. */
fun <T, U : Any> mapOptional(source: Observable<RxOptional<T>>, mapper: (T?) -> U?): Observable<RxOptional<U>> =
    source.mapOptional(mapper)

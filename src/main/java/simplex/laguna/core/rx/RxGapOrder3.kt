package simplex.laguna.core.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Two-way binding under the name the order entry screens use: this subject feeds [consumer], and
 * [changes] feed the subject back (see [combineGuarded]).
 */
fun <T : Any, U> U.bindTo(consumer: Consumer<in T>, changes: Observable<out T>): Disposable
        where U : Observable<T>, U : Observer<T> = combineGuarded(consumer, changes)

/** Feeds the optional text to a text view's [consumer]; nothing is shown as an empty text. */
fun Observable<RxOptional<String>>.subscribe(consumer: Consumer<in CharSequence>): Disposable =
        map<CharSequence> { it.value ?: "" }.subscribe(consumer)

/*
 * Subscribes observables and builds view consumers through WeakConsumer, so the object or view is
 * held only weakly, and values arriving after it is collected are dropped.
 */
package simplex.laguna.ui.rx

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import simplex.laguna.ui.style.StyleRule

/**
 * The returned Disposable still has to be disposed or added to a bag.
 */
fun <O, T> Observable<T>.subscribeWithWeakRef(obj: O, accept: O.(T) -> Unit): Disposable = subscribe(WeakConsumer(obj, accept))

fun View.weakIsEnabled(): Consumer<Boolean> = WeakConsumer(this) { isEnabled = it }

/**
 * Each value gets a consumer newly built from rxStyle(), which is not kept, so the view stays
 * weakly held.
 */
fun View.weakRxStyle(): Consumer<StyleRule> = WeakConsumer.fromConsumer(this) { rxStyle() }

fun TextView.weakText(): Consumer<in CharSequence> = WeakConsumer.fromConsumer(this) { RxTextView.text(this) }

/** The same as [subscribeWithWeakRef]. */
fun <O, T> Observable<T>.weakSubscribe(obj: O, accept: O.(T) -> Unit): Disposable = subscribeWithWeakRef(obj, accept)

/** [subscribeWithWeakRef] with the observable as first argument. */
@JvmName("subscribeWithWeakRefOf")
fun <O, T> subscribeWithWeakRef(observable: Observable<T>, obj: O, accept: O.(T) -> Unit): Disposable =
    observable.subscribeWithWeakRef(obj, accept)

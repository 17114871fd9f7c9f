@file:JvmName("BindToGapSearch")

package simplex.laguna.ui.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import simplex.laguna.core.rx.bindTo as bindToObserver

/** Sends this stream's values to [observer] (see [simplex.laguna.core.rx.bindTo]). */
fun <T : Any> Observable<T>.bindTo(observer: Observer<in T>): Disposable = bindToObserver(observer)

/*
 * File-private RxJava Consumer that forwards each accepted value to the wrapped function.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import io.reactivex.functions.Consumer

private class PrivateConsumerWrapper<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) { callback(t) }
}

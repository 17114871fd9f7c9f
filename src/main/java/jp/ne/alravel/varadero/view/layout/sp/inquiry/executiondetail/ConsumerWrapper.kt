/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each accepted value unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import io.reactivex.functions.Consumer

class ConsumerWrapper<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) { callback(t) }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each accepted value to it.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable

import io.reactivex.functions.Consumer

internal class CallbackConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}

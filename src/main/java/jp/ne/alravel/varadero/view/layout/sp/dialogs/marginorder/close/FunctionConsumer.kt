/*
 * Adapts a Kotlin function into an RxJava Consumer that forwards each value to the callback.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}

/*
 * Wraps a Kotlin function as an RxJava Consumer that forwards each value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val function: (T) -> Unit): Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}

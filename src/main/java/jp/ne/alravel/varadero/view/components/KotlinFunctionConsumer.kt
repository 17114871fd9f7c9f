/*
 * Wraps a Kotlin function as a public RxJava Consumer that forwards every received item to it
 * unchanged.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Consumer

class KotlinFunctionConsumer(private val function: (o: Any) -> Unit) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}

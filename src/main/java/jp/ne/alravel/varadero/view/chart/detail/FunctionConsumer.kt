/*
 * Wraps a Kotlin function as an RxJava Consumer that accepts any value.
 */
package jp.ne.alravel.varadero.view.chart.detail

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (t: Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}

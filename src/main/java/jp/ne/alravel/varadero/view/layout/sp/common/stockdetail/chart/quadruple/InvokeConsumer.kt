/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each accepted value, nulls included.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import io.reactivex.functions.Consumer

internal class InvokeConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}

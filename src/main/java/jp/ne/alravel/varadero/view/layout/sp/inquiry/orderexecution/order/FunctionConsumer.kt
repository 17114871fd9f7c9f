/*
 * Adapts a Kotlin (T) -> Unit lambda to RxJava's Consumer by forwarding accept.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        function(value)
    }
}

package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx consumer.
class LambdaConsumer<T : Any>(private val action: (T) -> Unit) : Consumer<T> {

    /**
     * Nothing is caught here, so exceptions from the action reach RxJava unchanged.
     */
    override fun accept(value: T) = action.invoke(value)
}

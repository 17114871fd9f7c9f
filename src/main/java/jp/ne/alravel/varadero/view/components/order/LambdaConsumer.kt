/*
 * Adapts a Kotlin lambda to an RxJava Consumer that forwards each item.
 */
package jp.ne.alravel.varadero.view.components.order

import io.reactivex.functions.Consumer

class LambdaConsumer(private val action: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        action(t)
    }
}

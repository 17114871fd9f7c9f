/*
 * Adapts a Kotlin lambda into a public RxJava Consumer that forwards each item.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Consumer

class LambdaConsumer(private val callback: (Any) -> Unit)
    :Consumer<Any> {
    override fun accept(t: Any) {
        callback(t)
    }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer, handing each received item straight to it,
 * visible only within this module.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Consumer

internal class FunctionalConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}

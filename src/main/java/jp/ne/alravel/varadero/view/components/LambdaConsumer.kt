/*
 * Public RxJava Consumer that hands each accepted item to a Kotlin lambda.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Consumer

class LambdaConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(param: Any) = function(param)
}

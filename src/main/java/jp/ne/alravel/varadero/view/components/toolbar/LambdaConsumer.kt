/*
 * Adapts a Kotlin function to RxJava's Consumer, passing each accepted item straight to the
 * wrapped action.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import io.reactivex.functions.Consumer

/**
 * Kotlin の関数を [Consumer] として渡すためのラッパー
 */
internal class LambdaConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}

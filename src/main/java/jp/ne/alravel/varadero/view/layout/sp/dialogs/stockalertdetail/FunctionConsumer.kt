/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each accepted value straight to it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val action: Function1<T, Unit>) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each value on.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any?) -> Unit
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function(t)
    }
}

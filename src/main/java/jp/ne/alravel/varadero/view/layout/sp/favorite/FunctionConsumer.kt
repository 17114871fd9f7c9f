/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each value unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val handler: (T) -> Unit) : Consumer<T> {
  override fun accept(o: T) {
    handler(o)
  }
}

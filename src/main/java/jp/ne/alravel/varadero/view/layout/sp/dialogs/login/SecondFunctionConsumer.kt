package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
class SecondFunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
  /**
   * The function's result is discarded, because Consumer returns nothing.
   */
  override fun accept(t: Any) {
    function(t)
  }
}

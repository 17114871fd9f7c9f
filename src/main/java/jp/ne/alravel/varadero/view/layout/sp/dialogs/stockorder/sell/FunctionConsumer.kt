/*
 * Adapts a Kotlin function taking a nullable BigDecimal into an RxJava Consumer, forwarding each
 * accept call to it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell

import io.reactivex.functions.Consumer

import java.math.BigDecimal

private class FunctionConsumer(private val callback : (BigDecimal?) -> Unit) : Consumer<BigDecimal?> {
    override fun accept(t: BigDecimal?) = callback(t)
}

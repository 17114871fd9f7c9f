/*
 * Returns its argument as is, so the output is the same array.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

object ArrayIdentitySecond : io.reactivex.functions.Function<Array<Any>, Array<Any>> {
    override fun apply(it: Array<Any>) = it
}

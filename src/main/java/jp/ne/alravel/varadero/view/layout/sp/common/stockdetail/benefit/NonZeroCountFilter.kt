/*
 * Maps a count to true only when it is positive; zero and negative counts give false.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.Function

internal object NonZeroCountFilter : Function<Int, Boolean> {
    override fun apply(it: Int) = it > 0
}

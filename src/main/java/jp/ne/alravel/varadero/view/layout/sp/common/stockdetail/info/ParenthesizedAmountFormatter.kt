/*
 * Formats an optional amount as parenthesized text; a single shared instance is used.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.Function
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.NumberFormats

internal class ParenthesizedAmountFormatter<T, R> : Function<RxOptional<out BigDecimal?>, String> {
    companion object {
        val instance = ParenthesizedAmountFormatter<Any, Any>()
    }
    override fun apply(t: RxOptional<out BigDecimal?>) : String {
        // For example, if formatDecimal returns "1.5" the result is "(1.5)", and if it returns
        // null the result is an empty string.
        return NumberFormats.formatDecimal(t.value, format = true)?.let { "($it)" } ?: ""
    }
}

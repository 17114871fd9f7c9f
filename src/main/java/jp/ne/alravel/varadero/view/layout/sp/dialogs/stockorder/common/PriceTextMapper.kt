/*
 * Rx mapper that builds the price label from an optional response and resolves every string
 * through the held TextView's context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.widget.TextView
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.ITH05Response
import simplex.laguna.core.rx.RxOptional

internal class PriceTextMapper(
        private val view: TextView
) : Function<RxOptional<ITH05Response>, String> {

    override fun apply(it: RxOptional<ITH05Response>): String {
        val numberFormat = view.context.getString(R.string.number_format_default)
        val unitYen = view.context.getString(R.string.unit_yen)

        // If the optional is empty or priceText returns null, the default number format string
        // followed by the yen unit is shown instead.
        return it.value?.priceText(view.context) ?: (numberFormat + unitYen)
    }
}

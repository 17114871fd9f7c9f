/*
 * Formats a conditional order's correct reserve price as text with the bound TextView's context; a
 * null order passes a null price to formatPrice.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.TextView

import jp.ne.alravel.varadero.dto.CondOrder
import jp.ne.alravel.varadero.utils.TradeFormatUtil

internal class TriggerReseveCorrectPriceText(private val view: TextView) : (CondOrder?) -> String {

    override fun invoke(value: CondOrder?): String =
            TradeFormatUtil.formatPrice(view.context, value?.correctReservePrice, false)
}

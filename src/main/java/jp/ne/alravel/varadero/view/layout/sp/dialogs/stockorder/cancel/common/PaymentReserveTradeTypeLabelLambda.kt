/*
 * Turns an IQH78Element's tradeKbn into a localized payment-reserve trade-type label. It maps the
 * code through displayTradeTypeForPaymentReserve, then toEnumString, and a null at any step gives
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.extensions.displayTradeTypeForPaymentReserve
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class PaymentReserveTradeTypeLabelLambda(
        private val yogaLayout: YogaLayout
) : (IQH78Element?) -> String? {
    override fun invoke(it: IQH78Element?): String? {
        return it?.tradeKbn?.let { item -> item.displayTradeTypeForPaymentReserve?.toEnumString(yogaLayout.context) }
    }
}

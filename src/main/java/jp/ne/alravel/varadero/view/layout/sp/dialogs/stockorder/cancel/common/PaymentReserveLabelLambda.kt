/*
 * Maps an IQH78Element's paymentReserveKbn to a localized label through toEnumString with the
 * "labelContent" key. A null element or a null value gives null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.dto.IQH78Element
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class PaymentReserveLabelLambda(
        private val yogaLayout: YogaLayout
) : (IQH78Element?) -> String? {
    override fun invoke(it: IQH78Element?): String? {
        return it?.paymentReserveKbn?.toEnumString(yogaLayout.context, "labelContent")
    }
}

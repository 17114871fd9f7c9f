/*
 * Maps an IQH78Element to its localized payment-reserve execution-condition label using the
 * layout's context. A null element or a null condition code gives null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.dto.IQH78Element
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class PaymentReserveExecCondLabelLambda(
        private val yogaLayout: YogaLayout
) : (IQH78Element?) -> String? {
    override fun invoke(it: IQH78Element?): String? {
        return it?.paymentReserveExecCondCD?.toEnumString(yogaLayout.context)
    }
}

/*
 * Turns an order element into the localized text of its execcond value. It gives null when the
 * element or that field is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import jp.ne.alravel.varadero.dto.IQH78Element
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class ExecCondTextA(
    private val lgView: YogaLayout
) : (IQH78Element?) -> String? {
    override fun invoke(input: IQH78Element?): String? = input?.execcond?.toEnumString(lgView.context)
}

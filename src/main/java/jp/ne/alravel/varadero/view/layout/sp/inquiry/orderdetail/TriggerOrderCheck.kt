/*
 * True only for an element with isTriggerOrder set and isOrderMatching clear; false otherwise, and
 * null for a null element.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.IQH78Element

internal object TriggerOrderCheck : (IQH78Element?) -> Boolean? {

    override fun invoke(param: IQH78Element?): Boolean? =
        param?.let { it.isTriggerOrder && !it.isOrderMatching }
}

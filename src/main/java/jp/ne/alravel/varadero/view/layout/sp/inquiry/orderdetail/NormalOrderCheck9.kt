/*
 * Null-safe predicate returning the element's isNormalOrder flag, or null for a null element.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.IQH78Element

internal object NormalOrderCheck9 : (IQH78Element?) -> Boolean? {

    override fun invoke(param: IQH78Element?): Boolean? = param?.isNormalOrder
}

/*
 * Selector that returns the element's liqDtForDisp date, or null when no element is given.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.util.Date
import jp.ne.alravel.varadero.dto.IQH65Element

private object MarginBalanceLiqDate : (IQH65Element?) -> Date? {

    override fun invoke(element: IQH65Element?): Date? {
        return element?.liqDtForDisp
    }
}

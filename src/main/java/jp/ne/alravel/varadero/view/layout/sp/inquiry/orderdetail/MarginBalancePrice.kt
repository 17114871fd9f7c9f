/*
 * Selector that returns the element's qotTradePrice. The safe call yields null when the element is
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH65Element

private object MarginBalancePrice : (IQH65Element?) -> BigDecimal? {

    override fun invoke(element: IQH65Element?): BigDecimal? {
        return element?.qotTradePrice
    }
}

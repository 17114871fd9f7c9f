/*
 * Getter returning an order's nominal amount, or null when the order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.Order

internal object OrderNominalGetter : (Order?) -> BigDecimal? {

    override fun invoke(param: Order?): BigDecimal? = param?.nominal
}

/*
 * Reads the trade cash amount from an execution detail, giving null when the detail or its
 * tradeCash is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation

internal object ExecutionAmountTradeCash : Function1<RefundExecDetailInformation?, BigDecimal?> {

    override fun invoke(information: RefundExecDetailInformation?): BigDecimal? {
        return information?.tradeCash
    }
}

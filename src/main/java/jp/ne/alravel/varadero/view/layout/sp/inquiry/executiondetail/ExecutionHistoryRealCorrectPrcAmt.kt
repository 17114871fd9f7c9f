/*
 * Gives the real corrected price amount only when the execution is flagged as a dark pool
 * execution, and null otherwise.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo

internal object ExecutionHistoryRealCorrectPrcAmt : Function1<IQH78ElementExecutionInfo?, BigDecimal?> {

    override fun invoke(info: IQH78ElementExecutionInfo?): BigDecimal? =
        if (info?.isDarkPoolExecution == true) {
            // info is non-null here, because a null info fails the == true check.
            info.realCorrectPrcAmt
        } else {
            null
        }
}

/*
 * Gives the corrected price amount only when the execution is flagged as a dark pool execution,
 * and null otherwise.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo

internal object ExecutionHistoryCorrectPrcAmt : Function1<IQH78ElementExecutionInfo?, BigDecimal?> {

    override fun invoke(info: IQH78ElementExecutionInfo?): BigDecimal? =
        if (info?.isDarkPoolExecution == true) {
            // info is non-null here, because a null info fails the == true check.
            info.correctPrcAmt
        } else {
            null
        }
}

/*
 * Reads the trade date-time from execution info, giving null when the info or its tradeDT is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.util.Date
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo

internal object ExecutionHistoryTradeDT : Function1<IQH78ElementExecutionInfo?, Date?> {

    override fun invoke(info: IQH78ElementExecutionInfo?): Date? {
        return info?.tradeDT
    }
}

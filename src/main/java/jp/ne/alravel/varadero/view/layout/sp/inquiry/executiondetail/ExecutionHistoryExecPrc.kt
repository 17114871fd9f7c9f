/*
 * Reads the execution price from execution info, giving null when the info or its execPrc is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo

internal object ExecutionHistoryExecPrc : Function1<IQH78ElementExecutionInfo?, BigDecimal?> {

    override fun invoke(info: IQH78ElementExecutionInfo?): BigDecimal? {
        return info?.execPrc
    }
}

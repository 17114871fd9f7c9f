/*
 * Picks the first execution detail from a list that may be null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import jp.ne.alravel.varadero.dto.RefundExecDetailInformation

internal class FirstExecutionDetailSelector :
    ((List<RefundExecDetailInformation>?) -> RefundExecDetailInformation?) {
    override fun invoke(information: List<RefundExecDetailInformation>?): RefundExecDetailInformation? {
        // Yields null for a null list and also for an empty one, since getOrNull(0) does not
        // throw.
        return information?.getOrNull(0)
    }
}

/*
 * Picks the second execution detail from a list that may be null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import jp.ne.alravel.varadero.dto.RefundExecDetailInformation

internal class SecondExecutionDetailSelector :
    ((List<RefundExecDetailInformation>?) -> RefundExecDetailInformation?) {
    override fun invoke(information: List<RefundExecDetailInformation>?): RefundExecDetailInformation? {
        // Yields null when the list is null or holds fewer than two entries, such as a one-element
        // list.
        return information?.getOrNull(1)
    }
}

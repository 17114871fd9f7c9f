/*
 * Reads quotationTradeDt from a RefundExecMrgDeliveredInformation; passing null returns null
 * instead of throwing.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.util.Date

import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation

internal class QuotationTradeDtSelector :
    ((RefundExecMrgDeliveredInformation?) -> Date?) {
    override fun invoke(information: RefundExecMrgDeliveredInformation?): Date? {
        return information?.quotationTradeDt
    }
}

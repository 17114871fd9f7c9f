/*
 * Reads execNominal from refund execution information; a null information object yields null
 * instead of throwing.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation

internal object ExecNominalSelector : (RefundExecMrgDeliveredInformation?) -> BigDecimal? {
    override fun invoke(information: RefundExecMrgDeliveredInformation?): BigDecimal? {
        return information?.execNominal
    }
}

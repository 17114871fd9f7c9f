/*
 * Reads tradePrice from a RefundExecMrgDeliveredInformation; passing null returns null instead of
 * throwing.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation

internal class TradePriceSelector :
    ((RefundExecMrgDeliveredInformation?) -> BigDecimal?) {
    override fun invoke(information: RefundExecMrgDeliveredInformation?): BigDecimal? {
        return information?.tradePrice
    }
}

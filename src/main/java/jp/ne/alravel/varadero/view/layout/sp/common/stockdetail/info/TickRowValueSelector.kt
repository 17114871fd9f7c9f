/*
 * Picks a tick element's gzane value for display, giving null when the element itself is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.IQH01Element

object TickRowValueSelector : (IQH01Element?) ->  BigDecimal? {
    override fun invoke(value: IQH01Element?): BigDecimal? {
        return value?.gzane
    }
}

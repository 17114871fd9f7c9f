/*
 * Takes the order nominal of the first stock order in the response, or null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.ITH05Response

internal object CrossOrderNominalMapper : (ITH05Response?) -> BigDecimal? {
    /**
     * getOrNull(0) yields null on an empty list instead of throwing.
     */
    override fun invoke(response: ITH05Response?): BigDecimal? = response?.stockOrderList?.getOrNull(0)?.orderNominal
}

/*
 * Reads sumGrossAmt from the response, and returns null when no response is given.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.ITH05Response

internal object SumGrossAmtMapper : (ITH05Response?) -> BigDecimal? {
    override fun invoke(response: ITH05Response?): BigDecimal? = response?.sumGrossAmt
}

/*
 * Reads clearCrossOrderDt from a response that may be absent, and returns null when no response is
 * given.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.util.Date
import jp.ne.alravel.varadero.dto.ITH05Response

internal object BenefitClearCrossOrderDtMapper : (ITH05Response?) -> Date? {
    override fun invoke(response: ITH05Response?): Date? = response?.clearCrossOrderDt
}

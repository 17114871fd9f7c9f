/*
 * Picks culPL from an ITH05Response; a null response yields null rather than throwing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.ITH05Response

internal object ProspectivePlSelector : (ITH05Response?) -> BigDecimal? {

  override fun invoke(res: ITH05Response?) = res?.culPL

}

/*
 * Formats a tick element's timeValue as HH:mm. When DateFormats.format returns null, it gives an
 * empty string instead.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.ne.alravel.varadero.dto.IQH01Element
import simplex.laguna.core.utils.DateFormats

object TickTimeFormatter : (IQH01Element?) -> String {
    override fun invoke(value: IQH01Element?): String {
        return DateFormats.format(value?.timeValue, "HH:mm") ?: ""
    }
}

/*
 * Pulls the NISA limit power from an IQH64Response, giving null when the response is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response

internal object NisaLimitPowerMapper : Function1<IQH64Response?, BigDecimal?> {
    override fun invoke(response: IQH64Response?): BigDecimal? = response?.nisaLimitPower
}

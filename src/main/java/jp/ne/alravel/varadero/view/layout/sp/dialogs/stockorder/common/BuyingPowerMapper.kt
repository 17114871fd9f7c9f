/*
 * Pulls the stock buying power from an IQH64Response, yielding null when the response is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response

internal object BuyingPowerMapper : Function1<IQH64Response?, BigDecimal?> {
    override fun invoke(response: IQH64Response?): BigDecimal? = response?.stockBuyingPower
}

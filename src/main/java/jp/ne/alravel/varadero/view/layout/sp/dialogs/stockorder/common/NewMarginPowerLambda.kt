/*
 * Returns the response's new-margin buying power as is, which may be null; the account argument is
 * not used.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.models.Account

object NewMarginPowerLambda : (IQH64Response, Account) -> BigDecimal? {
    override fun invoke(power: IQH64Response, account: Account): BigDecimal? {
        return power.newMarginPower
    }
}

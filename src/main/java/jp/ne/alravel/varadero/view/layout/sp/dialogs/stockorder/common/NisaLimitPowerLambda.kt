/*
 * Yields the response's NISA limit power only when the account has NISA available, otherwise null
 * whatever the response holds.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.models.Account

object NisaLimitPowerLambda : (IQH64Response, Account) -> BigDecimal? {
    override fun invoke(power: IQH64Response, account: Account): BigDecimal? {
        return if (account.nisaAvailable) {
            power.nisaLimitPower
        } else {
            null
        }
    }
}

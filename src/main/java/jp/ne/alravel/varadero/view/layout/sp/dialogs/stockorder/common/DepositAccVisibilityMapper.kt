/*
 * Decides whether the row for one deposit account type shows, given the account.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.ViewGroup
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.models.Account

internal class DepositAccVisibilityMapper(val accType: DepositAccType, val outer: AccountOtherInfoRowBuilder, val container: ViewGroup) : (Account?) -> Boolean? {
    override fun invoke(account: Account?): Boolean? {
        // A null account gives null, which the caller turns into hidden.
        return account?.isVisibleForDepositAccType(accType, true, false)
    }
}

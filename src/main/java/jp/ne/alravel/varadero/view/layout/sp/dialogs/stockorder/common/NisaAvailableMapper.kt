/*
 * Reads whether NISA is available from an account; a null account gives null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.models.Account

internal object NisaAvailableMapper : Function1<Account?, Boolean?> {
    override fun invoke(account: Account?): Boolean? = account?.nisaAvailable
}

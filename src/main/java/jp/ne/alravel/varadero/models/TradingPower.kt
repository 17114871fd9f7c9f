/*
 * Fetches buying power for the current account by sending an IQH64 request through the gateway
 * DAO. Both collaborators come from a late-set Kodein container, which must be initialized first.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH64Request
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.ScreenId

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

object TradingPower {

    val kodein = LateInitKodein()

    val gwDao by kodein.instance<GwHttpDao>()

    private val loginSessionHolder by kodein.instance<LoginSessionHolder>()

    suspend fun findBuyingPower(id: ScreenId): IQH64Response {
        val request = IQH64Request().apply {
            // With no current account, branchCD and accountCD are left null.
            loginSessionHolder.currentAccount.also { account ->
                branchCD = account?.branchCD
                accountCD = account?.accountCD
            }
        }
        // The response object is built through the IQH64Response constructor reference.
        return gwDao.sendRequest(id, request, ::IQH64Response)
    }
}

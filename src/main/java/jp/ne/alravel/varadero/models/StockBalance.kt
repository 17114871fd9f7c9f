/*
 * Fetches stock balance lists from the gateway with IQH02 requests. find maps a search condition
 * onto the request, fills gaps with defaults and sends it for the given screen. findAll and
 * findByStock only build conditions and pass them to find. The account comes from the login
 * session holder in the companion's Kodein, which must be initialized first.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH02Request
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.extensions.sortKey
import jp.ne.alravel.varadero.extensions.sortOrder

import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

class StockBalance {
    companion object {
        val kodein = LateInitKodein()
        val gwDao: GwHttpDao by kodein.instance()
        val loginSessionHolder: LoginSessionHolder by kodein.instance()

        suspend fun find(id: ScreenId, cond: StockBalanceListSearchCondition): IQH02Response {
            val req = IQH02Request()

            // With no current account, branch and account codes are sent as null.
            val account = loginSessionHolder.currentAccount
            req.branchCD = account?.branchCD
            req.accountCD = account?.accountCD

            // A null account type falls back to ALL_EXCEPT_SO.
            req.spAccKbn = (cond.accType ?: DepositAccType.ALL_EXCEPT_SO).htsValue

            req.searchDscrCD = cond.stock?.code

            // With no sort type, key and order both default to "1".
            req.sortKey = cond.sortType?.sortKey ?: "1"
            req.sortOrder = cond.sortType?.sortOrder ?: "1"
            req.pagingFrom = cond.from
            req.pagingTo = cond.to

            return gwDao.send(id, req, { IQH02Response() })
        }

        suspend fun findAll(id: ScreenId): IQH02Response {
            return find(id, StockBalanceListSearchCondition().also {
                it.from = 0
                it.to = 0
            })
        }

        suspend fun findByStock(id: ScreenId, stock: Stock, depositAccType: DepositAccType): IQH02Response {
            return find(id, StockBalanceListSearchCondition().also {
                it.stock = stock
                it.accType = depositAccType
                // Fixes the order to stock code ascending and pins both paging bounds to 0, as
                // findAll does.
                it.sortType = StockBalanceListSortType.STOCK_CODE_ASC
                it.from = 0
                it.to = 0
            })
        }
    }
}

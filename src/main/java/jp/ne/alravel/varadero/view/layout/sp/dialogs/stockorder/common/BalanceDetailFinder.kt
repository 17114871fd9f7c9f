/*
 * Picks the stock balance detail for one deposit account type from an IQH02Response, as a function
 * usable in stream mapping.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.enums.DepositAccType

class BalanceDetailFinder(private val depositAccType: DepositAccType)
    : (IQH02Response?) -> StockBalanceDetail? {
    override fun invoke(response: IQH02Response?): StockBalanceDetail? {
        // A null response yields null without calling findDetail.
        return response?.findDetail(depositAccType)
    }
}

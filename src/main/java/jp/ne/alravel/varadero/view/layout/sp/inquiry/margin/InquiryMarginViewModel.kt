/*
 * Backs the margin inquiry summary screen. One fetch makes three calls in a row for screen T170:
 * buying power, then stock balance totals, then margin balance totals. Each result is pushed into
 * its own Rx subject for the view. Because all three run in one block, an exception from an
 * earlier call keeps the later subjects from updating. NISA and margin-account flags are copied
 * from the login session by loadAccountFlags and read back through getters; both return false
 * until that method has run.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.SearchOption
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradingPower

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.util.cache.LocalCacheViewModel

class InquiryMarginViewModel(override val kodein: Kodein) : KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    @RxField
    val datetimeSubject = optionalDateSubject()

    @RxField
    val responseSubject = optionalSubject<IQH64Response>()

    @RxField
    val marketValueSubject = optionalSubject<BigDecimal>()

    @RxField
    val unrealizedPlSubject = optionalSubject<BigDecimal>()

    @RxField
    val marginUnrealizedPlSubject = optionalSubject<BigDecimal>()

    @RxField
    private val cacheViewModel: LocalCacheViewModel = LocalCacheViewModel()

    private var nisaAvailable: Boolean = false
    private var marginAccountOpened: Boolean = false

    /**
     * The block and bypassCache go to cacheViewModel.execIfNeed, which decides whether to reload;
     * when the block runs, all five public subjects are refreshed together.
     */
    suspend fun fetch(bypassCache: Boolean) {
        cacheViewModel.execIfNeed(bypassCache) {
            val searchResp = TradingPower.findBuyingPower(ScreenId.T170)
            responseSubject.onNextOptional(searchResp)
            datetimeSubject.onNextOptional(searchResp.commonData.serverDatetime)

            // Only the summed totals are read from this search, not any list rows; the range is
            // set to from 0 to 0.
            val stockSearchCondition = StockBalanceListSearchCondition()
            stockSearchCondition.accType = DepositAccType.ALL_EXCEPT_SO
            stockSearchCondition.sortType = StockBalanceListSortType.STOCK_CODE_ASC
            stockSearchCondition.from = 0
            stockSearchCondition.to = 0
            val stockSearchResp = StockBalance.find(ScreenId.T170, stockSearchCondition)
            // Market value and unrealized profit or loss both come from the sums of the same stock
            // balance response.
            marketValueSubject.onNextOptional(stockSearchResp.sumMarketToVal)
            unrealizedPlSubject.onNextOptional(stockSearchResp.sumUnrealizedPL)

            // Margin positions are searched with both option and type set to ALL, and again only
            // the total is used.
            val marginSearchCondition = MarginBalanceListSearchCondition()
            marginSearchCondition.searchOption = SearchOption.ALL
            marginSearchCondition.dispKbn = SearchMarginType.ALL
            marginSearchCondition.pagingFrom = 0
            marginSearchCondition.pagingTo = 0
            val marginSearchResp = MarginBalance.findMarginBalance(ScreenId.T170, marginSearchCondition)
            marginUnrealizedPlSubject.onNextOptional(marginSearchResp.sumUnrealizePL)
        }
    }

    /**
     * A null current account sets both flags to false. Both are snapshots and do not follow later
     * changes to the session until this is called again.
     */
    fun loadAccountFlags() {
        nisaAvailable = loginSessionHolder.currentAccount?.nisaAvailable ?: false
        marginAccountOpened = loginSessionHolder.currentAccount?.isMarginAccountOpened ?: false
    }

    /**
     * Both getters return the stored copy and never read the session themselves.
     */
    val isNisaAvailable get() = nisaAvailable

    val isMarginAccountOpened get() = marginAccountOpened
}

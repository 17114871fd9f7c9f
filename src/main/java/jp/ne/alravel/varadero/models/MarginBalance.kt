/*
 * Builds gateway request objects for margin balance lists, position summaries and the stored sort
 * rule, and sends each through gwDao.sendRequest along with the screen id and a lambda that
 * creates an empty response of the matching type. Search input comes either as separate arguments
 * or as a condition object. Enum values are turned into htsValue codes, and null inputs mostly
 * stay null in the request. The two sort-rule calls take branch and account codes from
 * loginSessionHolder.currentAccount.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQF38Request
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.dto.IQF39Request
import jp.ne.alravel.varadero.dto.IQF39Response
import jp.ne.alravel.varadero.dto.IQH49Request
import jp.ne.alravel.varadero.dto.IQH49Response
import jp.ne.alravel.varadero.dto.IQH83Request
import jp.ne.alravel.varadero.dto.IQH83Response
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceListSortOrder
import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceListSortTerm
import jp.ne.alravel.varadero.enums.switchmaps.marginBalanceSummaryListSortTerm
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.SearchOption
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

object MarginBalance {
    /**
     * Both injected properties below resolve from this container on first use, so it has to be
     * initialized before any find or submit call here.
     */
    val kodein = LateInitKodein();
    val gwDao: GwHttpDao by kodein.instance()
    val loginSessionHolder: LoginSessionHolder by kodein.instance()

    //残高照会ホーム画面向け情報取得(立,建[簡易]）
    suspend fun findForHome(id: ScreenId): IQH49Response {
        val request = IQH49Request().apply {
            searchOption = "0"
            // Uses fixed values here: all margin types and zero paging bounds, with no caller
            // input.
            dispKbn = SearchMarginType.ALL.htsValue
            pagingFrom = 0
            pagingTo = 0
        }
        val response =  gwDao.sendRequest(id, request, { IQH49Response() })
        return response
    }
    //　立,建残高一覧取得（個別銘柄）
    suspend fun findMarginBalance(
        id: ScreenId,
        searchDscrCD: String?,
        marketCD: String?,
        spAccKbn: DepositAccType?,
        refundKbnDisp: RefundDisplayType?,
        qotTradePrice: BigDecimal?,
        qotTradeDT: Date?,
        dispKbn: SearchMarginType?
    ): IQH49Response {
        return StockBalance.gwDao.sendRequest(id, IQH49Request().apply {
            this.searchDscrCD = searchDscrCD
            searchOption = SearchOption.EACH_MARGIN.htsValue
            this.marketCD = marketCD
            // Optional filters are mapped through htsValue only when present, so a null price or
            // date leaves that field null instead of filling in a default.
            this.spAccKbn = spAccKbn?.htsValue
            this.refundKbnDisp = refundKbnDisp?.htsValue
            this.qotTradePrice = qotTradePrice?.htsValue()
            this.qotTradeDT = qotTradeDT?.htsValue()
            // Unlike the other filters, a null dispKbn falls back to
            // SearchMarginType.GENERAL_SPECIFIC_SHORT.htsValue, so this request always carries a
            // display type.
            this.dispKbn = (dispKbn ?: SearchMarginType.GENERAL_SPECIFIC_SHORT).htsValue
            pagingFrom = 0
            pagingTo = 0
        }, {IQH49Response()}
        )
    }

    //立,建残高一覧取得（条件検索）
    suspend fun findMarginBalance(id: ScreenId, condition: MarginBalanceListSearchCondition ): IQH49Response {
        return StockBalance.gwDao.sendRequest(id, IQH49Request().apply {
            // Term and order both come from the single sortType, so a null sortType leaves both
            // null. The term uses the list mapping, while findSummary uses the summary mapping.
            sortTerm=condition.sortType?.marginBalanceListSortTerm()?.htsValue
            sortOrder=condition.sortType?.marginBalanceListSortOrder()?.htsValue
            searchDscrCD=condition.searchStock?.code
            searchOption=condition.searchOption?.htsValue
            spAccKbn=condition.spAccKbn?.htsValue
            dispKbn=condition.dispKbn?.htsValue
            // Paging values pass through unchanged because the IQH49 request takes them as they
            // are, while findSummary converts them to strings.
            pagingFrom=condition.pagingFrom
            pagingTo=condition.pagingTo
        }, {IQH49Response()}
        )
    }

    //立,建残高一覧取得ソート設定内容取得
    suspend fun findSortRule(id: ScreenId):IQF38Response {
        return gwDao.sendRequest(id, IQF38Request().apply {
            // If there is no current account, branchCD and accountCD stay null, and the request is
            // still sent.
            val account = loginSessionHolder.currentAccount
            branchCD =account?.branchCD
            accountCD =account?.accountCD
        }, {IQF38Response()}
        )
    }

    //建玉集計情報取得（条件検索）
    suspend fun findSummary(id: ScreenId, condition: MarginBalanceSummarySearchCondition ): IQH83Response {
        return gwDao.sendRequest(id, IQH83Request().apply {
            searchOption=condition.searchOption?.htsValue
            sortTerm=condition.sortType?.marginBalanceSummaryListSortTerm()?.htsValue
            sortOrder=condition.sortType?.marginBalanceListSortOrder()?.htsValue
            dispKbn=condition.dispKbn?.htsValue
            searchDscrCD=condition.searchStock?.code
            spAccKbn=condition.spAccKbn?.htsValue
            // The IQH83 paging fields are strings, so each value goes through intToString, and a
            // null value stays null.
            pagingFrom= condition.pagingFrom?.intToString()
            pagingTo= condition.pagingTo?.intToString()
        }, {IQH83Response()}
        )
    }

    //建玉集計情報取得（個別銘柄）
    suspend fun findSummary(
        id: ScreenId,
        stock: Stock,
        sortTerm: String? = null,
        sortOrder: String? = null,
        spAccKbn: DepositAccType?=null,
        dispKbn: SearchMarginType?=null
    ): IQH83Response {
        return gwDao.sendRequest(id, IQH83Request().apply {
            searchOption="1" //個別銘柄
            this.sortTerm =sortTerm
            this.sortOrder =sortOrder
            // This is the same fallback as in findMarginBalance: a null dispKbn becomes
            // GENERAL_SPECIFIC_SHORT.
            this.dispKbn =dispKbn?.htsValue?:SearchMarginType.GENERAL_SPECIFIC_SHORT.htsValue
            searchDscrCD =stock.code
            this.spAccKbn =spAccKbn?.htsValue
            // Paging is fixed at "0" to "0" for a single stock, with no caller input.
            pagingFrom="0"
            pagingTo="0"
        }, {IQH83Response()}
        )
    }

    //立,建残高一覧取得ソート設定登録
    suspend fun submitSortRule(
        id: ScreenId,
        pinNo: String?,
        marginSortRuleKbn: String?,
        optionSortRuleKbn: String?
    ): IQF39Response {
        return gwDao.sendRequest(id, IQF39Request().apply {
            // Uses the same account lookup as findSortRule, and pinNo and both sort-rule codes are
            // copied as given.
            val account = loginSessionHolder.currentAccount
            branchCD =account?.branchCD
            accountCD =account?.accountCD
             this.pinNo=pinNo
             this.marginSortRuleKbn=marginSortRuleKbn
             this.optionSortRuleKbn=optionSortRuleKbn
          }, {IQF39Response()}
        )
    }

}

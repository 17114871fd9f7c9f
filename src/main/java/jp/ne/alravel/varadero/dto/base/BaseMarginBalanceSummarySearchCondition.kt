/*
 * Stores the search condition for a margin balance summary. It has the same fields as the list
 * condition, except that searchOption is a MarginBalanceSummaryDisplayType. The two classes share
 * no type, so copyTo cannot copy a condition from one to the other.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.Stock

abstract class BaseMarginBalanceSummarySearchCondition: Dto<BaseMarginBalanceSummarySearchCondition> {
    /**
     * 1～50　ページ数指定 from
     */
    var pagingFrom: Int = 1
    /**
     * 1～50　ページ数指定 to
     */
    var pagingTo: Int = 45

    /**
     * ソートタイプ
     */
    var sortType: MarginBalanceListSortType? = null

    /**
     * 検索対象銘柄
     */
    var searchStock: Stock? = null

    /**
     * 検索対象
     */
    var searchOption: MarginBalanceSummaryDisplayType? = null

    /**
     * 特定口座区分
     */
    var spAccKbn: DepositAccType? = null

    /**
     * 表示区分
     */
    var dispKbn: SearchMarginType? = null

    /**
     * [BaseMarginBalanceSummarySearchCondition]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseMarginBalanceSummarySearchCondition) {
        // Copies all seven fields onto model, nulls included. The paging defaults of 1 and 45
        // travel with it, and searchStock ends up as the same shared Stock instance.
        model.searchOption = searchOption
        model.sortType = sortType
        model.dispKbn = dispKbn
        model.searchStock = searchStock
        model.spAccKbn = spAccKbn
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
    }
}

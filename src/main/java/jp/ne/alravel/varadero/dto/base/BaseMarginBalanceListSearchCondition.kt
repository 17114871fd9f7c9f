/*
 * Stores the search condition for a margin balance list: the page range, the sort order, the
 * target stock and the option, account and display filters. copyTo carries a whole condition over
 * to another instance of the same base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.SearchOption
import jp.ne.alravel.varadero.models.Stock

abstract class BaseMarginBalanceListSearchCondition: Dto<BaseMarginBalanceListSearchCondition> {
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
    var searchOption: SearchOption? = null

    /**
     * 特定口座区分
     */
    var spAccKbn: DepositAccType? = null

    /**
     * 表示区分
     */
    var dispKbn: SearchMarginType? = null

    /**
     * [BaseMarginBalanceListSearchCondition]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseMarginBalanceListSearchCondition) {
        // Copies all seven fields, paging included, and overwrites even with null. searchStock is
        // assigned by reference, so both conditions then point at the same Stock object.
        model.sortType = sortType
        model.searchStock = searchStock
        model.searchOption = searchOption
        model.spAccKbn = spAccKbn
        model.dispKbn = dispKbn
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
    }
}

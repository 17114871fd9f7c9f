/*
 * Abstract search condition for the margin position balance list. It holds an optional stock,
 * string-coded fields for account, position price and date, market, display, search option and
 * sort, and a paging window that defaults to 1 through 45. copyTo copies all twelve values to the
 * target; the order of the assignments does not matter, because each one sets a separate field.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.models.Stock

/**
 * 信用建玉残高一覧取得条件
 */
abstract class BaseStockMarginBalanceListSearchCondition : Dto<BaseStockMarginBalanceListSearchCondition> {

    /**
     * 保有情報を取得する銘柄
     */
    open var stock: Stock? = null

    /**
     * 口座区分
     */
    open var spAccKbn: String? = null

    /**
     * 建値
     */
    open var qotTradePrice: String? = null

    /**
     * 建日
     */
    open var qotTradeDT: String? = null

    /**
     * 市場コード
     */
    open var marketCD: String? = null

    /**
     * 建玉表示区分
     */
    open var displayPstKbn: String? = null

    /**
     * 表示区分
     */
    open var dispKbn: String? = null

    /**
     * 検索オプション
     */
    open var searchOption: String? = null

    /**
     * ソート項目
     */
    open var sortTerm: String? = null

    /**
     * ソート順
     */
    open var sortOrder: String? = null

    /**
     * 取得開始位置
     */
    open var pagingFrom: Int? = 1

    /**
     * 取得終了位置
     */
    open var pagingTo: Int? = 45

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockMarginBalanceListSearchCondition) {
        model.sortTerm = sortTerm
        model.sortOrder = sortOrder
        model.stock = stock
        model.searchOption = searchOption
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.displayPstKbn = displayPstKbn
        model.qotTradePrice = qotTradePrice
        model.qotTradeDT = qotTradeDT
        model.dispKbn = dispKbn
        // Paging bounds are nullable Ints, so a null set on the source overwrites the target's
        // defaults of 1 and 45.
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
    }
}

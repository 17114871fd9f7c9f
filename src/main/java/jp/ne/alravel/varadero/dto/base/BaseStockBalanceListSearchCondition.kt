/*
 * Abstract search condition for the held-stock balance list: optional stock and account filters, a
 * sort type, and paging values. By default it requests 45 rows, from position 1 to position 45.
 * copyTo carries all six values over to the target.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.models.Stock

/**
 * 保有株式残高情報取得条件
 */
abstract class BaseStockBalanceListSearchCondition : Dto<BaseStockBalanceListSearchCondition> {

    /**
     * 保有情報を取得する銘柄
     */
    open var stock: Stock? = null

    /**
     * 保有情報を取得する口座
     */
    open var accType: DepositAccType? = null

    /**
     * ソート順
     */
    open var sortType: StockBalanceListSortType? = null

    /**
     * 取得件数
     */
    open var requestCount: Int = 45

    /**
     * 取得開始位置
     */
    open var from: Int = 1

    /**
     * 取得終了位置
     */
    open var to: Int = 45

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockBalanceListSearchCondition) {
        model.stock = stock
        model.accType = accType
        model.sortType = sortType
        // requestCount, from and to are independent fields. Moving to rows 46 to 90, for example,
        // means setting from to 46 and to to 90 separately.
        model.requestCount = requestCount
        model.from = from
        model.to = to
    }
}

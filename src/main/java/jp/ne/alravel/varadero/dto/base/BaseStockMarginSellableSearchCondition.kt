/*
 * Holds the paging values, cache key, margin-type filter, stock-availability switches and sort
 * settings for a search of stocks that can be sold to repay a position. copyTo moves these onto
 * another instance. Unless a caller changes them, paging starts at index 0 with 30 items.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType

/**
 * 注文での返済売可銘柄検索条件
 *
 *
 */
abstract class BaseStockMarginSellableSearchCondition: Dto<BaseStockMarginSellableSearchCondition> {

    /** 要求したい件数 */
    var requestCount: Int? = 30

    /** 取得開始位置 */
    var startIndex: Int? = 0

    /** 返済売時のキャッシュキー */
    var cacheId: String? = null

    /** 返済区分  */
    var marginTypeConditions: List<MarginType>? = null

    /** 店頭なし  */
    var inStockOnlyEnabled: Boolean = false

    /** プレミアム（信用新規転）ショート可銘柄に絞る  */
    var isPremiumShortSellingEmptyOnlyEnabled: Boolean = false

    /** ソート条件  */
    var sortType: StockSearchSortType? = null

    /** ソート順  */
    var sortOrder: SortOrder? = null

    override fun copyTo(model: BaseStockMarginSellableSearchCondition) {
        // The list is copied into a new mutable list, so later edits to the target's list leave
        // this one untouched. A null list stays null.
        model.marginTypeConditions = marginTypeConditions?.toMutableList()
        model.inStockOnlyEnabled = inStockOnlyEnabled
        model.isPremiumShortSellingEmptyOnlyEnabled = isPremiumShortSellingEmptyOnlyEnabled
        model.sortType = sortType
        model.sortOrder = sortOrder
        model.requestCount = requestCount
        model.startIndex = startIndex
        model.cacheId = cacheId
    }
}

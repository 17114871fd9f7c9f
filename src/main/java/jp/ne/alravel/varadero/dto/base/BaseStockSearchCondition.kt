/*
 * Holds the paging values, cache key, investment-amount range, exchange, industry, sort and preset
 * filters of a stock screening request. copyTo moves them onto another instance of the same base
 * type, giving each list field its own copy.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.StockSearchPresetConditionType
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.models.Industry

/**
 * 銘柄条件検索リクエスト
 *
 *
 */
abstract class BaseStockSearchCondition: Dto<BaseStockSearchCondition> {

    /** 要求したい件数 */
    var requestCount: Int? = 30

    /** 取得開始位置 */
    var startIndex: Int? = 0

    /** キャッシュキー */
    var cacheId: String? = null

    /** 投資額（下限）  */
    var minimumInvestmentFrom: BigDecimal? = null

    /** 投資額（上限）  */
    var minimumInvestmentTo: BigDecimal? = null

    /** 取引所  */
    var exchanges: List<MarketType>? = null

    /** 業種  */
    var industries: MutableList<Industry>? = null

    /** ソート条件  */
    var sortType: StockSearchSortType? = null

    /** プリセット条件  */
    var presetConditionTypes: List<StockSearchPresetConditionType>? = null

    override fun copyTo(model: BaseStockSearchCondition) {
        model.requestCount = requestCount
        model.startIndex = startIndex
        model.cacheId = cacheId
        // BigDecimal is immutable, so sharing the same bound objects with the target does not let
        // either side change the other's range.
        model.minimumInvestmentFrom = minimumInvestmentFrom
        model.minimumInvestmentTo = minimumInvestmentTo
        model.exchanges = exchanges?.toMutableList()
        // Only the list is new. The Industry objects in it are the same references as here,
        // because toMutableList copies shallowly. Null lists stay null.
        model.industries = industries?.toMutableList()
        model.sortType = sortType
        model.presetConditionTypes = presetConditionTypes?.toMutableList()
    }
}

/*
 * Abstract search condition for shareholder-benefit stocks: category and rights-month filters,
 * margin buy conditions, a minimum-investment range, an in-stock-only flag, sort settings and
 * paging by nextKey. The category and month lists start empty rather than null, while the margin
 * list starts null. copyTo gives the target new copies of all three lists and copies the other
 * values directly.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.RightAllotmentMonthType
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType

/**
 * 株主優待情報取得条件
 */
abstract class BaseStockBenefitSearchCondition : Dto<BaseStockBenefitSearchCondition> {

    /**
     * 株主優待の種別条件
     */
    open var benefitCategories: List<BenefitCategoryType>? = emptyList()

    /**
     * 優待権利月の選択条件
     */
    open var rightAllotmentMonths: List<RightAllotmentMonthType>? = emptyList()

    /**
     * 買い建て可否の選択条件
     */
    open var buyMarginTypeConditions: List<MarginType>? = null

    /**
     * 最低投資金額範囲指定 最小値
     */
    open var minimumInvestmentFrom: BigDecimal? = null

    /**
     * 最低投資金額範囲指定 最大値
     */
    open var minimumInvestmentTo: BigDecimal? = null

    /**
     * 顧客持株のみの検索フラグ
     */
    open var inStockOnlyEnabled: Boolean = false

    /**
     * ソート順
     */
    open var sortType: StockSearchSortType? = null

    /**
     * 昇順/降順指定
     */
    open var sortOrder: SortOrder? = null

    /**
     * 1度に取得する件数
     */
    open var requestCount: Int? = 30

    /**
     * 次ページ情報 nextKey
     */
    open var nextKey: String? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockBenefitSearchCondition) {
        // Each list is copied into a new list, so the target and the source never share a list
        // instance. A null list stays null, and an empty list becomes a new empty list.
        model.benefitCategories = benefitCategories?.toMutableList()
        model.rightAllotmentMonths = rightAllotmentMonths?.toMutableList()
        model.minimumInvestmentFrom = minimumInvestmentFrom
        model.minimumInvestmentTo = minimumInvestmentTo
        model.buyMarginTypeConditions = buyMarginTypeConditions?.toMutableList()
        model.inStockOnlyEnabled = inStockOnlyEnabled
        model.sortType = sortType
        model.sortOrder = sortOrder
        // requestCount defaults to 30 but is nullable, so a null is passed through unchanged.
        model.requestCount = requestCount
        model.nextKey = nextKey
    }
}

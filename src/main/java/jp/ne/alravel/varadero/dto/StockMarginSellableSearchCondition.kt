/*
 * Holds the filter choices for the margin-sellable stock search and turns them into a paged
 * gateway request and into display labels. toGwRequest maps each chosen margin type and toggle to
 * a "1" flag and sends the sort type through SearchParamFormatter to one of three sort fields.
 * applyNextFromResponse copies cacheId and lastIndex from each response, so the next toGwRequest
 * continues paging. resetPageInfo clears both values before a fresh search.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseStockMarginSellableSearchCondition
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.switchmap.SearchParamFormatter
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.StockSearchPage
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

/**
 * IQH50（信用売り可能銘柄検索）の検索条件保持クラス
 *
 * 銘柄検索条件の更新やリクエスト生成時にこのクラスを使用する
 */
class StockMarginSellableSearchCondition() : BaseStockMarginSellableSearchCondition(), IStockSearchCondition {
    companion object {
        private const val serialVersionUID: Long = 1L

        /**
         * kodeinインスタンス
         */
        val kodein = LateInitKodein()

        /**
         * リクエスト / レスポンスで1回に扱う1度に検索する銘柄数
         */
        const val REQUEST_COUNT = 60
    }

    // region Methods
    // region Public
    override fun toJsonString(): String = super<IStockSearchCondition>.toJsonString()
    /**
     * The cast throws ClassCastException if a page carries any other gateway response type. The
     * stored lastIndex becomes the startIndex of the next toGwRequest, and cacheId is sent back
     * with it.
     */
    override fun applyNextFromResponse(response: StockSearchPage) {
        val gwResponse = response.gwResponse as IQH50Response
        cacheId = gwResponse.cacheId
        startIndex = gwResponse.lastIndex
    }

    override fun getDisplayConditionString(context: Context): String {
        return super<IStockSearchCondition>.getDisplayConditionString(context)
    }

    /**
     * Labels are added in a fixed order: margin types, then the in-stock toggle, then the premium
     * toggle, then the sort type. A null marginTypeConditions or sortType adds nothing, so a fully
     * unset condition yields an empty list.
     */
    override fun getDisplayConditionList(context: Context): List<String> {
        val list = mutableListOf<String>()

        marginTypeConditions?.also { conditions ->
            list += conditions.map { it.toEnumString(context, "condition") }
        }

        if (inStockOnlyEnabled) {
            list += context.getString(R.string.search_history_label_in_stock_only)
        }

        if (isPremiumShortSellingEmptyOnlyEnabled) {
            list += context.getString(R.string.search_history_label_is_premium_short_selling_empty_only)
        }

        sortType?.also {
            list += it.toEnumString(context)
        }

        return list
    }

    /**
     * A fresh instance is created and filled through copyTo, which is inherited from the base
     * class.
     */
    override fun copiedInstance(): IStockSearchCondition {
        val condition = StockMarginSellableSearchCondition()
        copyTo(condition)
        return condition
    }

    override val searchType: StockSearchType get() = StockSearchType.MARGIN_SELLABLE

    override fun isEnabled(isCategoryEnabled: Boolean): Boolean =
        super<IStockSearchCondition>.isEnabled(isCategoryEnabled)

    /**
     * 現在のソート種別取得
     */
    override var currentSortType: StockSearchSortType?
        get() = sortType
        set(type) {
            // currentSortType and preferredSortType both read this one sortType field, so setting
            // the current sort also changes the sort that toGwRequest sends.
            sortType = type
        }

    /**
     * 優先されるソート種別取得
     */
    override val preferredSortType: StockSearchSortType?
        get() = sortType

    /**
     * 優先されるソート順取得
     */
    fun getPreferredSortOrder(): SortOrder? {
        // Derives the direction from the sort type alone. For example, PREMIUM_SHORT_DESC gives
        // DESC and PREMIUM_DAY_ASC gives ASC. A null sortType, or any type outside these six,
        // gives null.
        return when (preferredSortType) {
            StockSearchSortType.CHANGE_UP_RATIO, StockSearchSortType.PREMIUM_SHORT_DESC, StockSearchSortType.PREMIUM_DAY_DESC -> SortOrder.DESC
            StockSearchSortType.CHANGE_DOWN_RATIO, StockSearchSortType.PREMIUM_SHORT_ASC, StockSearchSortType.PREMIUM_DAY_ASC -> SortOrder.ASC
            else -> null
        }
    }

    /**
     * デフォルト検索条件の適用（本クラスでは何もしない）
     */
    override fun applyDefaultValues() {}

    /**
     * Each request asks for REQUEST_COUNT (60) rows, starting from the stored startIndex. A null
     * cacheId, as after resetPageInfo, is sent as an empty string.
     */
    override fun toGwRequest(isRealServer: Boolean): GwRequest {
        return IQH50Request().apply {
            // 1度の検索件数
            number = REQUEST_COUNT
            // 次ページ取得開始インデックス
            startIndex = this@StockMarginSellableSearchCondition.startIndex
            // キャッシュ ID
            cacheId = this@StockMarginSellableSearchCondition.cacheId ?: ""

            // 制度区分
            this@StockMarginSellableSearchCondition.marginTypeConditions?.also { conditions ->
                if (conditions.contains(MarginType.SYSTEM_DEFINITE)) {
                    // Only chosen margin types set their flag. Flags for types that were not
                    // chosen, and all flags when marginTypeConditions is null, keep the
                    // IQH50Request defaults.
                    sysmrg_flg = "1"
                }

                if (conditions.contains(MarginType.GENERAL_INDEFINITE)) {
                    gnlmrg_u_flg = "1"
                }

                if (conditions.contains(MarginType.GENERAL_SHORT)) {
                    gnlmrg_s_flg = "1"
                }

                if (conditions.contains(MarginType.GENERAL_DAY)) {
                    gnlmrg_d_flg = "1"
                }
            }

            // 在庫株のみ
            if (this@StockMarginSellableSearchCondition.inStockOnlyEnabled) {
                // This flag, like preshort_flg below, is set only when its toggle is on; otherwise
                // it is left untouched.
                stock_flg = "1"
            }

            // プレミアム空売り条件
            if (this@StockMarginSellableSearchCondition.isPremiumShortSellingEmptyOnlyEnabled) {
                preshort_flg = "1"
            }

            // ソート順
            val preferredType = preferredSortType
            // Type and direction are computed once, here, and shared by all three applySort calls
            // below.
            val preferredOrder = getPreferredSortOrder()

            // Each applySort call pairs one request field with the two sort types that belong to
            // it. Every call receives the same preferred type and direction.
            SearchParamFormatter.apply {
                applySort(preferredType, preferredOrder, listOf(StockSearchSortType.CHANGE_UP_RATIO, StockSearchSortType.CHANGE_DOWN_RATIO)) {
                    sortTrrate = it
                }

                applySort(preferredType, preferredOrder, listOf(StockSearchSortType.PREMIUM_SHORT_ASC, StockSearchSortType.PREMIUM_SHORT_DESC)) {
                    sortPreshort = it
                }

                applySort(preferredType, preferredOrder, listOf(StockSearchSortType.PREMIUM_DAY_ASC, StockSearchSortType.PREMIUM_DAY_DESC)) {
                    sortPreday = it
                }
            }
        }
    }

    /**
     * The same empty IQH50Response type is returned whatever isRealServer is. This matches the
     * cast in applyNextFromResponse.
     */
    override fun createEmptyGwResponse(isRealServer: Boolean): PagedStockSearchResponse {
        return IQH50Response()
    }
    // endregion

    /**
     * 検索条件が未設定かどうかの判定
     */
    fun isNotSet(): Boolean {
        // 区分の設定判定
        val isMarginConditionNotSet = this.marginTypeConditions?.isEmpty() ?: true
        // 在庫株のみの設定判定
        val isInStockNotSet = !this.inStockOnlyEnabled
        // プレミアム空売り条件の設定判定
        val isPremiumSellingBannedStockNotSet = !this.isPremiumShortSellingEmptyOnlyEnabled
        // 全ての設定項目が未設定の場合に true
        return isMarginConditionNotSet && isInStockNotSet && isPremiumSellingBannedStockNotSet
    }

    /**
     * 検索条件のページ管理情報リセット
     */
    override fun resetPageInfo() {
        // After this, the next toGwRequest starts from index 0 and sends an empty cacheId.
        cacheId = null
        startIndex = 0
    }
    // endregion

}

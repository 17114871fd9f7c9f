/*
 * Defines a stock search condition that can be paged, sorted, turned into a gateway request,
 * described for display and serialised. Implementations supply the request, the empty response,
 * the display list, the defaults and the copy. The interface builds the joined display string, the
 * JSON and the enabled state from them. isEnabled casts this to the concrete class for its
 * searchType, so an implementation must be the class that classOfSearchType gives for that type;
 * create builds that class reflectively.
 */
package jp.ne.alravel.varadero.models

import android.content.Context
import com.google.gson.Gson
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.IndustrialSearchCondition
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.dto.StockMarginSellableSearchCondition
import jp.ne.alravel.varadero.dto.StockSearchCondition
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.extensions.isEnabledForPresetCondition

interface IStockSearchCondition : ScrollableRequest<StockSearchPage> {
    val searchType: StockSearchType
    var currentSortType: StockSearchSortType?
    val preferredSortType: StockSearchSortType?
        get() = currentSortType

    // region リクエスト用のメソッド

    /**
     * 株検系画面用のGWリクエストを作成して返します。
     */
    fun toGwRequest(isCompact: Boolean): GwRequest

    /**
     * 株検系画面用のGWレスポンスを作成して返します。
     */
    fun createEmptyGwResponse(shouldUseRequestForFilter: Boolean): PagedStockSearchResponse

    // endregion

    // region 文字列表現を取得するメソッド

    /**
     * 自身の条件内容から文字列表現へ展開して返します。
     * 条件がない場合は既定のラベル、それ以外の場合は各条件名を区切り文字で連結した文字列を返します。
     */
    fun getDisplayConditionString(context: Context): String {
        // An empty list gives the default condition label; otherwise the items are joined with the
        // comma delimiter string resource placed between each pair.
        val conditionStringList = getDisplayConditionList(context)
        return if (conditionStringList.isEmpty())
            context.getString(R.string.search_condition_label_condition_default)
        else
            conditionStringList.joinToString(separator = context.getString(R.string.common_delimiter_comma))
    }

    /**
     * 自身の条件内容から文字列表現へ展開して返します。
     * @param  context context インスタンス
     * @return 条件文字列のリスト
     */
    fun getDisplayConditionList(context: Context): List<String>

    fun isEnabled(shouldUseRequestForFilter: Boolean): Boolean {
        // When the request itself is used for filtering, every condition counts as enabled; the
        // checks below only run when it is false.
        if (shouldUseRequestForFilter) {
            return true
        }
        return when (searchType) {
            // Enabled when there are no preset condition types, or when none of them fails
            // isEnabledForPresetCondition, which is called here with false.
            StockSearchType.CONDITION -> {
                (this as StockSearchCondition).presetConditionTypes
                    ?.filter { !it.isEnabledForPresetCondition(shouldUseRequestForFilter) }
                    .isNullOrEmpty()
            }
            StockSearchType.BENEFIT -> {
                // Enabled only when there are no buy-margin conditions and the in-stock-only
                // option is off.
                val benefitCondition = this as StockBenefitSearchCondition
                benefitCondition.buyMarginTypeConditions.isNullOrEmpty()
                        && !benefitCondition.inStockOnlyEnabled
            }
            StockSearchType.MARGIN_SELLABLE -> false
            else -> true
        }
    }

    // endregion

    // region 初期化用のメソッド

    /**
     * 自身の条件にデフォルト値を適用します。
     */
    fun applyDefaultValues()

    // endregion

    // region 派生インスタンス生成用のメソッド

    /**
     * 自身のインスタンスを複製して返します。
     */
    fun copiedInstance(): IStockSearchCondition

    /**
     * ページ情報をリセットした複製をJSON文字列にして返します。
     */
    fun toJsonString(): String {
        // Page info is reset on the instance returned by copiedInstance rather than on this one.
        val resetCondition = copiedInstance()
        resetCondition.resetPageInfo()
        return Gson().toJson(resetCondition)
    }

    // endregion

    companion object {
        fun create(searchType: StockSearchType): IStockSearchCondition {
            // Each mapped class needs a public no-argument constructor, because newInstance calls
            // it.
            return classOfSearchType(searchType).newInstance()
        }

        fun classOfSearchType(searchType: StockSearchType): Class<out IStockSearchCondition> {
            // The when has no else, so every StockSearchType must have a branch; a new type needs
            // its class added here.
            return when (searchType) {
                StockSearchType.CONDITION -> StockSearchCondition::class.java
                StockSearchType.INDUSTRIAL -> IndustrialSearchCondition::class.java
                StockSearchType.MARGIN_SELLABLE -> StockMarginSellableSearchCondition::class.java
                StockSearchType.BENEFIT -> StockBenefitSearchCondition::class.java
                StockSearchType.THEME -> ThemeSearchCondition::class.java
            }
        }
    }
}

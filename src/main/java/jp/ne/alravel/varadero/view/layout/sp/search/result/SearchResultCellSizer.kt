/*
 * Gives each search-result row a view type and a height based on the tab its item belongs to.
 * findPosition turns the item's search type into a view type, and getDepth turns that view type
 * back into a StockSearchType to choose the row height.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.content.Context
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.extensions.ofViewType
import jp.ne.alravel.varadero.extensions.viewType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

class SearchResultCellSizer(vm: BindingListViewModel<SearchResultItem>,
                            context: Context)
  : BindingListCellConfig(vm, context) {

  override fun findPosition(model: DiffableItem): Int {
    return (model as SearchResultItem).searchType.viewType
  }

  override fun getDepth(model: DiffableItem): Int {
    var height = 0

    // タブ別にcell高さ調整
    val screenIndex = findPosition(model)
    // A view type that maps to no search type gives a height of 0.
    val searchTypeEnum = StockSearchType.ofViewType(screenIndex) ?: return height
    val benefitFlg = (model as SearchResultItem).selected
    // The when has no else, so it covers every StockSearchType value. For example, an unselected
    // CONDITION item with the margin display setting off gets the 74 size, and it gets the 78 size
    // if either is true.
    return when (searchTypeEnum) {
      StockSearchType.CONDITION,
      StockSearchType.INDUSTRIAL ->
        if(benefitFlg || ApplicationProperty.isSearchResultMarginDisplayEnable) DimensionUtils.getDimensionPx(context, 78) else DimensionUtils.getDimensionPx(context, 74) // 選択状態または設定によりcellを拡張
      StockSearchType.MARGIN_SELLABLE -> DimensionUtils.getDimensionPx(context, 78)
      StockSearchType.BENEFIT -> DimensionUtils.getDimensionPx(context, 152)
      StockSearchType.THEME -> DimensionUtils.getDimensionPx(context, 0)
    }
  }
}

/*
 * Builds result-list cells per view type and attaches a height sizer to each section.
 * createCellForType maps the view type back to a StockSearchType and picks the cell class.
 * createSectionController gives each section a SearchResultCellSizer, which uses the same
 * view-type mapping to set row heights.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.content.Context
import com.squareup.picasso.Picasso
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.extensions.ofViewType
import jp.ne.alravel.varadero.view.layout.sp.search.result.benefit.SearchResultBenefitCell
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultCell
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable.SearchResultMarginSellableCell
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.ItemTreeController

/**
 * 検索結果Data表示Adapter
 */
internal class SearchResultListAdapter(
    vm: BindingListViewModel<SearchResultItem>,
    context: Context,
    private val picaso: Picasso) : BindingListAdapter<SearchResultItem, BindingListViewModel<SearchResultItem>>(vm, context) {

  /**
   * CONDITION and INDUSTRIAL share one cell class, and only the benefit cell receives picaso. A
   * view type that maps to no search type throws RuntimeException, and so does any type not listed
   * here, such as THEME.
   */
  override fun createCellForType(sectionPosition: Int, context: Context): BindingListCell<*> {
    val searchType = StockSearchType.ofViewType(sectionPosition)
    if (searchType == null) {
      throw RuntimeException("invalid view type")
    } else when (searchType) {
      StockSearchType.CONDITION, StockSearchType.INDUSTRIAL
        -> return SearchResultCell(context)
      StockSearchType.BENEFIT
        -> return SearchResultBenefitCell(context, picaso)
      StockSearchType.MARGIN_SELLABLE
        -> return SearchResultMarginSellableCell(context)
      else
        -> throw RuntimeException("invalid view type")
    }
  }

  /**
   * The model is not read; each call creates a new sizer over the adapter's viewModel and context.
   */
  override fun createSectionController(model: DiffableItem): ItemTreeController {
    // 現在表示中のタブの情報で分岐し、表示cellサイズを調整
    return SearchResultCellSizer(viewModel, context)
  }
}

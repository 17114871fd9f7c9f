/*
 * Drives the paged margin balance summary list. The inner listViewModel loads each page through
 * MarginBalance.findSummary, uses the injected mapped cache as its repository, and turns each
 * page's summaries into numbered items. The outer model supplies the default request and, through
 * resolveRequest and pickRequest, chooses between the cached request and one built from the search
 * options. applySearchOptions stores those options and calls resetRequest. listPosition and
 * searchActive live on the outer model and are read by the inner object when rows are built.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.IQH83Response
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.service.MappedMarginBalanceSummaryCache
import jp.ne.alravel.varadero.service.MarginBalanceSummarySearchConditionCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel
import simplex.laguna.ui.views.select.updateSelected

class MarginBalanceSummaryListViewModel(override val kodein: Kodein) : ScrollableRequestViewModel<MarginBalanceSummarySearchCondition, IQH83Response, MarginBalanceSummaryItem>(), KodeinAware {
  /**
   * The JvmName keeps this property's getter from clashing on the JVM with the getListViewModel
   * override below.
   */
  @get:JvmName("listViewModelValue") val listViewModel = object : ScrollableListViewModel<MarginBalanceSummarySearchCondition, IQH83Response, MarginBalanceSummaryItem>() {
    val mappedResponseCache: MappedMarginBalanceSummaryCache by instance()
    override val repository get() = mappedResponseCache

    override suspend fun loadResponse(id: ScreenId, condition: MarginBalanceSummarySearchCondition): IQH83Response {
      return MarginBalance.findSummary(id, condition)
    }

    private val bindingListViewModel = WrappedListViewModel<MarginBalanceSummaryItem>()
    override val listModel: BindingListViewModel<MarginBalanceSummaryItem> = bindingListViewModel

    override fun createCellModels(request: MarginBalanceSummarySearchCondition, response: IQH83Response): List<MarginBalanceSummaryItem> {
      // the first page restarts the numbering of the rows
      if (request.pagingFrom == 1) {
        listPosition = 0
      }

      // A null summary list yields an empty page rather than failing.
      return response.marginSummaryList?.map{
        // The counter is raised before each item is built and keeps running across pages, so
        // numbering starts at 1; two pages of 3 rows are numbered 1 to 6.
        listPosition++
        MarginBalanceSummaryItem(it, searchActive, listPosition)
      } ?: emptyList()
    }
  }
  override fun getListViewModel() = listViewModel
  var listPosition = 0
  /**
   * Set only through applySearchOptions; while false, resolveRequest and pickRequest hand back the
   * cached or new request unchanged.
   */
  var searchActive = false
    private set
  @RxField val sortSelect = EnumSelectViewModel(
    MarginBalanceListSortType.values(), listOf(MarginBalanceListSortType.EXEC_DATE_ASC, MarginBalanceListSortType.EXEC_DATE_DESC), "summary"
  ).apply {
    updateSelectedIndex(0)
  }

  private var searchStock: Stock? = null
  private var searchMarginType: SearchMarginType? = null

  private val requestCache: MarginBalanceSummarySearchConditionCache by instance()
  override fun getCache() = requestCache

  override fun createDefaultRequest(): MarginBalanceSummarySearchCondition = MarginBalanceSummarySearchCondition().apply {
    // The display type comes from the app-wide setting that saveDisplayType writes, so a new
    // default request starts with the last saved display type.
    searchOption = ApplicationProperty.marginBalanceSummaryConfig
    sortType = MarginBalanceListSortType.STOCK_CODE_ASC
    spAccKbn = DepositAccType.ALL
    dispKbn = SearchMarginType.ALL
  }

  /**
   * Only the sort selection is restored from the cached request; a null sortType leaves the
   * current selection as is.
   */
  override fun applyRequest(cachedRequest: MarginBalanceSummarySearchCondition) {
    cachedRequest.sortType?.also {
      sortSelect.updateSelected(it)
    }
  }

  /**
   * When search is active, the given condition, or a fresh default, takes sort and display option
   * from the cached request and stock and margin type from the stored search options, with a null
   * margin type becoming ALL. Otherwise the cached request is returned and the condition is
   * ignored.
   */
  override fun resolveRequest(condition: MarginBalanceSummarySearchCondition?, cachedRequest: MarginBalanceSummarySearchCondition): MarginBalanceSummarySearchCondition {
    return if (searchActive) {
      (condition ?: createDefaultRequest()).apply {
        sortType = cachedRequest.sortType
        searchOption = cachedRequest.searchOption
        searchStock = this@MarginBalanceSummaryListViewModel.searchStock
        dispKbn = searchMarginType ?: SearchMarginType.ALL
      }
    } else {
      cachedRequest
    }
  }

  /**
   * When search is active, the older request is kept and only sortType and searchOption are copied
   * from the new one, so the search filters survive a sort or display change. The oldRequest
   * lambda is called only in that case.
   */
  override fun pickRequest(newRequest: MarginBalanceSummarySearchCondition, oldRequest: () -> MarginBalanceSummarySearchCondition): MarginBalanceSummarySearchCondition {
    return if(searchActive) {
      oldRequest().apply {
        sortType = newRequest.sortType
        searchOption = newRequest.searchOption
      }
    } else {
      newRequest
    }
  }

  fun applySearchOptions(stock: Stock?, marginType: SearchMarginType?, searchActive: Boolean) {
    searchStock = stock
    searchMarginType = marginType
    this.searchActive = searchActive

    // This runs after the fields are set, so any request resolved from here on reads the new
    // options.
    resetRequest()
  }

  fun saveDisplayType(value: MarginBalanceSummaryDisplayType) {
    ApplicationProperty.marginBalanceSummaryConfig = value
  }
}

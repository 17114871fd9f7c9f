/*
 * Describes the search result screen's state as streams and values. The count and the editability
 * have defaults built on other members and on StockSearchConditionData, so an implementation must
 * supply the rest.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.Symbol

/**
 * 検索結果画面ViewModel
 */
interface ISearchResultViewModel {

  val loadingState: Observable<Boolean>

  /**
   * Unless overridden, this is the same stream as symbolCountObservableForSave.
   */
  val countState: Observable<Int> get() = symbolCountObservableForSave

  /** The number of symbols the list holds, for the save and add-all actions. */
  val symbolCountObservableForSave: Observable<Int>

  val conditionList: List<Symbol>

  val isEditable: Boolean
    get() = StockSearchConditionData.hasRecords()

  val condition: IStockSearchCondition?

  // 条件がない場合はfalse
  fun hasConditionName(conditionName: String): Boolean {
    // The interface property is read once into a local so the null check can smart-cast it and the
    // test sees one value.
    val condition = condition
    if (condition != null) return StockSearchConditionData.hasConditionNamed(conditionName, condition)
    return false
  }
}

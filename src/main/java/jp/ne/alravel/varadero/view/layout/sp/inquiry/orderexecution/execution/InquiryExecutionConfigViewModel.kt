/*
 * Keeps the editable execution search form as Rx fields: a stock, a market choice over
 * SearchMarketType, and the condition the form was loaded from. setCondition fills all three,
 * reset clears the stock and selects ALL, and buildCondition merges them into a new condition.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import android.content.Context
import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.EnumSelectViewModel

class InquiryExecutionConfigViewModel(context: Context, override val kodein: Kodein) : KodeinAware {
  @RxField
  val stockSubject = optionalSubject<Stock>()

  @RxField
  val marketViewModel = EnumSelectViewModel<SearchMarketType>(SearchMarketType.values())

  @RxField
  val conditionSubject = optionalSubject<ExecutionSearchCondition>()

  fun reset() {
    stockSubject.onNextOptional(null)
    marketViewModel.updateSelected(SearchMarketType.ALL)
  }

  fun buildCondition(): ExecutionSearchCondition {
    return ExecutionSearchCondition().also {
      // Copying the loaded condition first keeps its other fields, and then stock and market
      // overwrite it. With no loaded condition, only these two fields are set.
      conditionSubject.optionalValue?.copyTo(it)
      it.stock = stockSubject.optionalValue
      it.searchMarketCD = marketViewModel.getSelectedValue()
    }
  }

  fun setCondition(condition: ExecutionSearchCondition?) {
    stockSubject.onNextOptional(condition?.stock)
    // A null condition or a null market code gives index -1.
    marketViewModel.updateSelectedIndex(condition?.searchMarketCD?.let(marketViewModel::indexForValue) ?: -1)
    conditionSubject.onNextOptional(condition)
  }

}

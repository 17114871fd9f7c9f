/*
 * Holds the search form state for the margin balance summary: an optional stock, a margin type
 * selection and a deposit account selection. applyCondition pushes a condition's stock, dispKbn
 * and spAccKbn into those three fields and also keeps the whole condition. buildSearchCondition
 * starts a fresh condition, copies the kept one into it, then overwrites those three fields with
 * the current form values. reset clears only the three form fields, so the kept condition still
 * feeds later builds.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.select.updateSelected
import simplex.laguna.ui.views.select.selectedValue

class MarginBalanceSearchFormViewModel(override val kodein: Kodein) : KodeinAware {
  private val context: Context by instance()

  @RxField val searchStockSubject = optionalSubject<Stock>()
  @RxField val marginTypeSelect = EnumSelectViewModel(SearchMarginType.values())
  @RxField val depositAccSelect: EnumSelectViewModel<DepositAccType> = EnumSelectViewModel(
    arrayOf(DepositAccType.ALL, DepositAccType.SPECIFIC_ACCOUNT, DepositAccType.GENERAL_ACCOUNT), labelPrefix = "balance"
  )

  /**
   * The last applied condition, kept so fields this form does not edit carry over into
   * buildSearchCondition.
   */
  @RxField private val conditionSubject = optionalSubject<MarginBalanceSummarySearchCondition>()

  fun reset() {
    searchStockSubject.onNextOptional(null)
    marginTypeSelect.updateSelected(SearchMarginType.ALL)
    depositAccSelect.updateSelected(DepositAccType.ALL)
  }

  fun buildSearchCondition() = MarginBalanceSummarySearchCondition().apply {
    // The copy runs first so the form's current values below win over the kept ones; with nothing
    // applied yet, only these three fields are set.
    conditionSubject.optionalValue?.copyTo(this)
    searchStock = searchStockSubject.optionalValue
    dispKbn = marginTypeSelect.selectedValue
    spAccKbn = depositAccSelect.selectedValue
  }

  fun applyCondition(condition: MarginBalanceSummarySearchCondition?) {
    searchStockSubject.onNextOptional(condition?.searchStock)
    marginTypeSelect.updateSelected(condition?.dispKbn)
    depositAccSelect.updateSelected(condition?.spAccKbn)

    // A null condition clears the selections above and also drops the kept condition.
    conditionSubject.onNextOptional(condition)
  }
}

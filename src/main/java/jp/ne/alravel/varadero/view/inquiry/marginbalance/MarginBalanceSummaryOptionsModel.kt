/*
 * Manages the display type choice for the margin balance summary: three display types with their
 * labels, an index subject for the selected one, and the last applied condition. applyCondition
 * moves the selection to the condition's searchOption and keeps the condition.
 * buildSearchCondition copies the kept condition into a new one and replaces only searchOption
 * with the type at the selected index.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue

class MarginBalanceSummaryOptionsModel(override val kodein: Kodein) : KodeinAware {
  val context: Context by instance()

  val displayTypeOptions = listOf(
    Pair(MarginBalanceSummaryDisplayType.NORMAL, context.getString(R.string.M5010)),
    Pair(MarginBalanceSummaryDisplayType.DIVIDE_PL, context.getString(R.string.M5011)),
    Pair(MarginBalanceSummaryDisplayType.DIVIDE_PL_RATE, context.getString(R.string.M5012))
  )
  /**
   * Index into displayTypeOptions; buildSearchCondition reads it with someValue, so it must be set
   * before building, and only 0 to 2 map to a type.
   */
  @RxField val selectedIndexSubject = intSubject()

  @RxField private val conditionSubject = optionalSubject<MarginBalanceSummarySearchCondition>()

  fun buildSearchCondition() = MarginBalanceSummarySearchCondition().apply {
    conditionSubject.optionalValue?.copyTo(this)
    searchOption = displayTypeOptions[selectedIndexSubject.someValue].first
  }

  fun applyCondition(condition: MarginBalanceSummarySearchCondition?) {
    // A null condition or null searchOption leaves the selection unchanged, but the condition
    // itself is still stored below.
    condition?.searchOption?.also {
      // indexOfFirst yields -1 when the type is not one of the three listed.
      selectedIndexSubject.onNext(displayTypeOptions.indexOfFirst { pair -> pair.first == it })
    }

    conditionSubject.onNextOptional(condition)
  }
}

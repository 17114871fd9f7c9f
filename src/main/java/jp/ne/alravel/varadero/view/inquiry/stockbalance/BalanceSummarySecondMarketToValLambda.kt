/*
 * Selector returning the response's sumMarketToVal, or null when the response or that field is
 * null.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.IQH02Response

internal object BalanceSummarySecondMarketToValLambda: Function1<IQH02Response?, BigDecimal?> {
  override operator fun invoke(it: IQH02Response?): BigDecimal? {
    return it?.sumMarketToVal
  }
}

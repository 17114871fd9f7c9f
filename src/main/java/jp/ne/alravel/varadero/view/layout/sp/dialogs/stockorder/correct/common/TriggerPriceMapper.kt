/*
 * Maps prices to their formatted trigger price.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

internal object TriggerPriceMapper : (OrderExecutionPrices?) -> String? {

  override fun invoke(prices: OrderExecutionPrices?): String? {

    // Null prices yield null.
    return prices?.formatTriggerPrice()
  }
}

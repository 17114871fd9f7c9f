/*
 * Function object that gives the signed profit-width string of prices.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

/**利益幅を符号付きで整形した文字列を取得する。
 *
 * 引数がnullの場合はnullを返す。
 */
internal object ProfitWidthMapper : (OrderExecutionPrices?) -> String? {

  override fun invoke(prices: OrderExecutionPrices?): String? {

    // Null prices yield null.
    return prices?.formatProfitWidth()
  }
}

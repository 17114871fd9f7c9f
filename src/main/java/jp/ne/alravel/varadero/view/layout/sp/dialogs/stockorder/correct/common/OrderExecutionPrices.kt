/*
 * Reads the price fields of one IQH78Element at construction and exposes them with derived values.
 * It adds a market/limit type for the order price and for the trailing correction price, and
 * absolute values of the profit and loss widths. The format methods turn these into display
 * strings. Prices use the NORMAL or TRAILING condition, and widths use the signed form. The mapper
 * objects in this package call these methods through null-safe access.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.utils.NumberFormats

/**[IQH78Element] が持つ値段情報。
 *
 * @property orderExecution 値段情報の元となる [IQH78Element]
 */
class OrderExecutionPrices(orderExecution: IQH78Element) {

  //<editor-fold desc= "Constructor">
  //**************************************************************************************************
  private val orderExecution: IQH78Element

  //</editor-fold>
  //**************************************************************************************************

  //
  //<editor-fold desc="Property">
  //**************************************************************************************************
  /**注文値段 */
  val orderPrice: BigDecimal?

  /** 逆指値値段 */
  val triggerPrice: BigDecimal?

  /**注文値段区分
   *
   * 注文値段がnullまたは0の場合は成行：[OrderPriceType.MARKET]、それ以外は指値：[OrderPriceType.LIMIT]
   */
  val orderPriceType: OrderPriceType

  /**( トレーリング) 訂正値段 ( 判定値) */
  val correctReservePrice: BigDecimal?

  /**( トレーリング) 訂正値段区分
   *
   * 訂正値段がnullまたは0の場合は成行：[OrderPriceType.MARKET]、それ以外は指値：[OrderPriceType.LIMIT]
   */
  val correctReservePriceType: OrderPriceType

  /**利益幅 */
  val profitWidth: BigDecimal?

  /**利益幅(絶対値)*/
  val absProfitWidth: BigDecimal?

  /**損失幅 */
  val lossWidth: BigDecimal?

  /**損失幅(絶対値)*/
  val absLossWidth: BigDecimal?

  //endregion
  //**************************************************************************************************

  //
  //<editor-fold desc="Initialization">
  //**************************************************************************************************
  init {
    // Every property below is read from the element only here, so each one holds the value the
    // element had at construction.
    this.orderExecution = orderExecution
    orderPrice = orderExecution.orderPrice
    // A null or zero price means market: for example, orderPrice 0 gives MARKET and 1500 gives
    // LIMIT.
    orderPriceType = if (orderExecution.orderPrice.isNullOrZero()) OrderPriceType.MARKET else OrderPriceType.LIMIT
    triggerPrice = orderExecution.triggerPrice
    correctReservePrice = orderExecution.correctReservePrice
    // This applies the same rule to the trailing correction price: null gives MARKET and 980 gives
    // LIMIT.
    correctReservePriceType = if (orderExecution.correctReservePrice.isNullOrZero())
      OrderPriceType.MARKET else OrderPriceType.LIMIT
    profitWidth = orderExecution.profitWidth
    // abs drops the sign: a profitWidth of -30 gives absProfitWidth 30, while profitWidth keeps
    // -30; null stays null.
    absProfitWidth = orderExecution.profitWidth?.abs()
    lossWidth = orderExecution.lossWidth
    // The loss width works the same way: either 25 or -25 gives absLossWidth 25.
    absLossWidth = orderExecution.lossWidth?.abs()
  }
  //endregion
  //**************************************************************************************************

  //
  //<editor-fold desc="Helper">
  //**************************************************************************************************
  /** 注文値段を通常注文の値段区分に応じて整形する。
   *
   * @param context ラベルの表示コンテキスト
   *
   * @return 整形された値段文字列を返す
   *
   * @see TradeFormatUtil.formatOrderPrice
   */
  fun formatOrderPrice(context: Context): String {

    // Passes the NORMAL condition together with orderPriceType, so a MARKET type and its null or
    // zero price reach TradeFormatUtil together.
    return TradeFormatUtil.formatOrderPrice(context, OrderConditionType.NORMAL, orderPriceType, orderPrice)
  }

  /** 利益幅を符号付きで整形する。
   *
   * @return 整形された文字列を返す
   *
   * @see NumberFormats.formatDecimal
   */
  fun formatProfitWidth(): String? {

    // format = true requests the signed form, and it is the raw profitWidth that is formatted, not
    // absProfitWidth.
    return NumberFormats.formatDecimal(profitWidth, format = true)
  }

  /** 訂正値段をトレーリング注文の値段区分に応じて整形する。
   *
   * @param context ラベルの表示コンテキスト
   *
   * @return 整形された値段文字列を返す
   *
   * @see TradeFormatUtil.formatOrderPrice
   */
  fun formatCorrectReservePrice(context: Context): String {

    // Unlike formatOrderPrice, this uses the TRAILING condition with the correction price and its
    // own price type.
    return TradeFormatUtil.formatOrderPrice(context, OrderConditionType.TRAILING, correctReservePriceType, correctReservePrice)
  }

  /** 損失幅を符号付きで整形する。 */
  fun formatLossWidth(): String? {
    // Formats the raw lossWidth in the signed form, as formatProfitWidth does.
    return NumberFormats.formatDecimal(lossWidth, format = true)
  }

  /** 逆指値値段を既定の書式で整形する。
   *
   * @return 整形された値段文字列を返す
   *
   * @see NumberFormats.formatDecimal
   */
  fun formatTriggerPrice(): String? {

    // No format flag is passed here, so the trigger price uses formatDecimal's default formatting.
    return NumberFormats.formatDecimal(triggerPrice)
  }
  //endregion
  //**************************************************************************************************
}

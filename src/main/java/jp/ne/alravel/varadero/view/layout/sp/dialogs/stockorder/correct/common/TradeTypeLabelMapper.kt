/*
 * Produces trade type label strings from tradeKbn, taking an IQH78Element with a Context or a
 * ChangeOrderInput with a layout's context. Each mapper returns null if its input or tradeKbn is
 * null. PaymentReserveTradeTypeLabelMapper first converts tradeKbn with
 * displayTradeTypeForPaymentReserve before toEnumString, while ChangeOrderTradeTypeLabelMapper
 * labels tradeKbn directly.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.extensions.displayTradeTypeForPaymentReserve
import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class TradeTypeLabelMapper(private val context: Context) : (IQH78Element?) -> String? {
    override fun invoke(t: IQH78Element?): String? =
            t?.tradeKbn?.toEnumString(this.context)
}

/** Label of [ChangeOrderInput.tradeKbn] as it is. */
internal class ChangeOrderTradeTypeLabelMapper(
    private val layout: YogaLayout
): (ChangeOrderInput?) -> String? {
    override fun invoke(input: ChangeOrderInput?): String? {
        return input?.tradeKbn?.toEnumString(layout.context)
    }
}

// -------------------------------------------------------------------------------------------------
// region Label
// -------------------------------------------------------------------------------------------------

/**入力データの [ChangeOrderInput.tradeKbn] に対応するラベルテキストを取得する関数リテラル。
 *
 * @param lgView 画面レイアウト
 *
 * @return 売買区分のラベルテキストを返す [String] を返す関数
 *
 * @see toEnumString
 */
internal class PaymentReserveTradeTypeLabelMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  /**
   * Each step is null-guarded: a null input, tradeKbn or converted value skips the remaining steps
   * and the result is null.
   */
  override fun invoke(input: ChangeOrderInput?): String? =
      input?.tradeKbn
          ?.run { displayTradeTypeForPaymentReserve }
          ?.run { toEnumString(lgView.context) }
}

package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.extensions.displayTradeTypeForPaymentReserve
import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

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
internal class TradeTypeLabelMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  /**
   * tradeKbn is first mapped through displayTradeTypeForPaymentReserve, and the label comes from
   * that result, not from tradeKbn itself. A null at either step yields null.
   */
  override fun invoke(input: ChangeOrderInput?): String? =
      input?.tradeKbn
          ?.run { displayTradeTypeForPaymentReserve() }
          ?.run { toEnumString(lgView.context) }
}

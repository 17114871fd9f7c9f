/*
 * Maps a change-order input to the label text of its paymentReserveExecCondCD, using the context
 * of the layout passed in at construction. It fits anywhere a (ChangeOrderInput?) -> String?
 * function is expected.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

// -------------------------------------------------------------------------------------------------
// region Label
// -------------------------------------------------------------------------------------------------

/**入力データの [ChangeOrderInput.paymentReserveExecCondCD] に対応するラベルテキストを取得する関数リテラル。
 *
 * @param lgView 画面レイアウト
 *
 * @return 決済予約条件値のラベルテキストを返す [String] を返す関数
 *
 * @see toEnumString
 */
internal class PaymentReserveExecCondMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  override fun invoke(input: ChangeOrderInput?): String? {

    // Each safe call stops at the first null, so a null input or a null code returns null without
    // calling toEnumString.
    return input
        ?.paymentReserveExecCondCD
        ?.run { toEnumString(lgView.context) }
  }
}

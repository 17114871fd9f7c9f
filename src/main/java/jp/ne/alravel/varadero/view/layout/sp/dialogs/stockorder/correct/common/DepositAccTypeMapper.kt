/*
 * Maps a change-order input to the short label text of its spAccKbn, using the context of the
 * layout passed in at construction.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

// -------------------------------------------------------------------------------------------------
// region Label
// -------------------------------------------------------------------------------------------------

/**入力データの [ChangeOrderInput.spAccKbn] に対応するラベルテキストを取得する関数リテラル。
 *
 * @param lgView 画面レイアウト
 *
 * @return 口座区分のラベルテキストを返す [String] を返す関数
 *
 * @see toEnumString
 */
internal class DepositAccTypeMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  /**
   * A null input or a null spAccKbn yields null, and toEnumString is then not called.
   */
  override fun invoke(input: ChangeOrderInput?): String? =
      input?.spAccKbn?.run { toEnumString(lgView.context, "short") }
}

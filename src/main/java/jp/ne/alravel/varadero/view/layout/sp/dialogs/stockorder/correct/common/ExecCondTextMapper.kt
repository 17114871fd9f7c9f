/*
 * Maps a change-order input to the label text of its execcond, using the context of the layout
 * passed in at construction.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

// -------------------------------------------------------------------------------------------------
// region Label
// -------------------------------------------------------------------------------------------------

/**入力データの [ChangeOrderInput.execcond] に対応するラベルテキストを取得する関数リテラル。
 *
 * @param lgView 画面レイアウト
 *
 * @return 執行条件のラベルテキストを返す [String] を返す関数
 *
 * @see toEnumString
 */
internal class ExecCondTextMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  /**
   * Unlike DepositAccTypeMapper, no "short" variant is requested; a null input or a null execcond
   * yields null.
   */
  override fun invoke(input: ChangeOrderInput?): String? =
      input?.execcond?.run { toEnumString(lgView.context) }
}

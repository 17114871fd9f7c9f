/*
 * Handles dialog-created events for the correction confirm screen. When the request key matches
 * the fragment's resultTag and the dialog provides a result, it awaits that result on the main
 * scope. On OK, it pops the parent navigation back stack.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import androidx.fragment.app.DialogFragment
import io.reactivex.functions.Consumer
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.common.findParentNavigationFragment

/** 戻り値取得関数リテラルの呼び出し
 *
 * @property fragment 注文訂正( 変更・取消) 確認画面のFragment
 *
 */
internal class OnCreateResultConsumer(private val fragment: OrderCorrectConfirmFragment) : Consumer<Pair<String, DialogFragment>> {

  /** 戻り値取得関数リテラルの呼び出しを行う
   *
   * @param t リクエストのキーと、ダイアログのフラグメント
   */
  override fun accept(t: Pair<String, DialogFragment>) {

    val (requestKey, dialog) = t

    // Events with other keys, and dialogs that are not a DialogResultProvider, are ignored.
    if (requestKey == fragment.resultTag && dialog is DialogResultProvider) {

      // ダイアログでOKが選ばれた場合は前の画面に戻る
      launchInMainScope {
        // A null result, or any action other than OK, leaves the screen in place.
        if (dialog.result?.await() == DialogActionType.OK)
          fragment.findParentNavigationFragment()?.popBackStack()
      }
    }
  }
}

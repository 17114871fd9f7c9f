/*
 * Shows pre-correction text in a TextView: calling the binder with a view subscribes that view to
 * the stream.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable

/** 訂正前の値の表示欄にValueを設定する関数リテラル。
 *
 * @param oldPriceText 表示する値
 */
internal class OldLossWidthTextBinder(private val oldPriceText: Observable<String>) : (TextView) -> Unit {

  /** OldLossWidthTextBinder関数リテラルの呼び出しを行う
   *
   * @param textView 訂正前の値の表示欄のビュー
   */
  override fun invoke(textView: TextView) {

    // Each emitted string replaces the view's text through the RxBinding text consumer.
    oldPriceText.subscribe(textView.text())
  }
}

/*
 * Turns payment reserve types into label text using the layout's context and the labelContent
 * variant of toEnumString. One mapper takes the type directly; the other first pulls
 * paymentReserveKbn from a ChangeOrderInput, and both return null when their input or the needed
 * field is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.models.ChangeOrderInput
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class PaymentReserveLabelMapper(private val lgView: YogaLayout) : (PaymentReserveType?) -> String? {
    override fun invoke(t: PaymentReserveType?): String? {
        val kindLabel: String? = t?.toEnumString(
                lgView.context,
                "labelContent"
        )
        return kindLabel
    }
}

// -------------------------------------------------------------------------------------------------
// region Label
// -------------------------------------------------------------------------------------------------

/**入力データの [ChangeOrderInput.paymentReserveKbn] に対応するラベルテキストを取得する関数リテラル。
 *
 * @param lgView 画面レイアウト
 *
 * @return 決済予約区分のラベルテキストを返す [String] を返す関数
 *
 * @see toEnumString
 */
internal class ChangeOrderPaymentReserveLabelMapper(private val lgView: YogaLayout) : (ChangeOrderInput?) -> String? {

  override fun invoke(input: ChangeOrderInput?): String? {

    // A null input or a null paymentReserveKbn short-circuits to null before toEnumString runs.
    return input
        ?.paymentReserveKbn
        ?.run { toEnumString(lgView.context, "labelContent") }
  }
}

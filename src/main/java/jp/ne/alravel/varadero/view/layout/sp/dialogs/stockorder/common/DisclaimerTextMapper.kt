package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.widget.TextView
import jp.ne.alravel.varadero.extensions.hasPaymentReserve
import jp.ne.alravel.varadero.models.OrderInput

internal class DisclaimerTextMapper(
  private val textView: TextView,
  private val fragment: StockOrderDataOutFragment<*>
) : (OrderInput?) -> String {

  /**
   * A null input counts as not cross. Each string resource is separated by a blank line, and an
   * empty list gives "".
   */
  override fun invoke(input: OrderInput?): String =
    fragment.vm.orderViewType
      .disclaimer(input?.isCrossOrder ?: false, input?.paymentReserveKbn.hasPaymentReserve)
      .joinToString("${System.lineSeparator()}${System.lineSeparator()}", transform = {
        textView.context.getString(it)
      })

}

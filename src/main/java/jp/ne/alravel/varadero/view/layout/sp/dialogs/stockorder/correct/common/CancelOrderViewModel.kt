package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseStockOrderViewModel
import org.kodein.di.Kodein

/**
 * @param orderViewType 注文種別
 *
 */
abstract class CancelOrderViewModel(
    context: Context,
    kodein: Kodein,
    override val orderViewType: OrderViewType
) : BaseStockOrderViewModel(kodein) {

  /**注文をサーバに発注する。
   *
   * 取消では発注できないため、常に [UnsupportedOperationException] を投げる。
   */
  override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {

    // This always throws, so a cancel must never reach confirmOrExecOrder. The input is neither sent nor
    // returned.
    throw UnsupportedOperationException("It can not be enforced at cancel order view model.")
  }
}

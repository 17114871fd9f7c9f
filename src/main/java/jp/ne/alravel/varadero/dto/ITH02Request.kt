/*
 * Request DTO whose constructor argument orderInputType, which defaults to STOCK, chooses the
 * gateway API id that the request reports.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH02Request
import jp.ne.alravel.varadero.enums.OrderInputType

import org.kodein.di.LateInitKodein

/**
 * ITH02 の Request クラス
 *
 * @param orderInputType 現物/信用を区別するためのフラグ
 */
class ITH02Request(private val orderInputType: OrderInputType? = OrderInputType.STOCK) : BaseITH02Request() {

  /**
   * MARGIN selects ITH03, while STOCK, null and any other value keep the base class id.
   */
  override val gwRequestId: String
    get() = if (orderInputType == OrderInputType.MARGIN) {
      API_ID_MARGIN
    } else {
      super.gwRequestId
    }

  companion object {

    const val API_ID_MARGIN = "ITH03"

    private const val serialVersionUID = 1L

    val kodein = LateInitKodein()
  }
}

/*
 * Carries the single deviceInfo field of the IXH02 gateway request and turns it into a request
 * body of one pair.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIXH02Request: Dto<BaseIXH02Request>, GwRequest {
  companion object {
    const val API_ID = "IXH02"
  }
  override val gwRequestId: String = API_ID

  /**端末情報*/
  open var deviceInfo: String? = null

  override fun copyTo(model: BaseIXH02Request) {
      model.deviceInfo = this.deviceInfo
  }

  /** 生値 → HTSエスケープ */
  override fun toGwRequestBody(): List<Pair<String, String>> {
      val b = mutableListOf< Pair<String, String >>()
      // A null deviceInfo still sends the key, with an empty string as its value.
      val v_deviceInfo: String = this.deviceInfo?.htsValue() ?: ""
      b.add(  Pair("deviceInfo", v_deviceInfo ) )
    return b
  }
}

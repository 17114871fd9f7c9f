/*
 * Models an IXH09 response with no body fields. copyTo and fillGwResponse do nothing, toJsonObject
 * returns a new empty object on each call, and commonData, which starts as EMPTY, is the only
 * state.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

abstract class BaseIXH09Response: Dto<BaseIXH09Response>, GwResponse {

  override fun copyTo(model: BaseIXH09Response) {
  }

  override fun fillGwResponse(body: List<String>) {
  }

  override fun toJsonObject(): JSONObject {
      val d = JSONObject()
    return d
  }
  override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY


}

/*
 * Models an IXH01 response with no body fields. Copying and filling do nothing, toJsonObject
 * always returns an empty object, and only commonData, which starts as EMPTY, carries data.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

abstract class BaseIXH01Response: Dto<BaseIXH01Response>, GwResponse {

  override fun copyTo(model: BaseIXH01Response) {
  }

  override fun fillGwResponse(body: List<String>) {
  }

  override fun toJsonObject(): JSONObject {
      val d = JSONObject()
    return d
  }
  override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY


}

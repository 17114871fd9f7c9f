/*
 * Models an IXH02 response with no body fields. copyTo and fillGwResponse ignore their input, so
 * commonData, which starts as EMPTY, is its only state.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse

abstract class BaseIXH02Response: Dto<BaseIXH02Response>, GwResponse {

  override fun copyTo(model: BaseIXH02Response) {
  }

  override fun fillGwResponse(body: List<String>) {
  }

  override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY


}

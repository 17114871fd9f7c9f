/*
 * Response model for gateway call IAH08 with no fields of its own: parsing the body and copying do
 * nothing, and the error, local-data and JSON paths defer to the inherited implementations.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse

import org.json.JSONObject

abstract class BaseIAH08Response: Dto<BaseIAH08Response>, GwResponse {
    /**
     * Stays EMPTY unless assigned from outside this class.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }
    override fun toJsonObject(): JSONObject {
        return super.toJsonObject()
    }
    override fun fillGwResponse(body: List<String>) {
    }
    override fun copyTo(model: BaseIAH08Response) {
    }
}

/*
 * Gateway response for IA002 that reads nothing from the body. Both fillGwResponse and copyTo are
 * empty, so the only state is commonData, which starts as CommonData.EMPTY. The no-data,
 * local-data and JSON hooks just pass through to the GwResponse defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse

import org.json.JSONObject

abstract class BaseIA002Response : Dto<BaseIA002Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun copyTo(model: BaseIA002Response) {
    }

    override fun fillGwResponse(body: List<String>) {
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    override fun toJsonObject(): JSONObject {
        return super.toJsonObject()
    }
}

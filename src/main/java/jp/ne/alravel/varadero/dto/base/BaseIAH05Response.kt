/*
 * Response body for IAH05 that holds only commonData, which starts as GwResponse.CommonData.EMPTY.
 * fillGwResponse ignores the body lines, copyTo copies nothing and toJsonObject returns an empty
 * JSON object. The no-data and local-data fills defer to the GwResponse defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

/**
 * IAH05　レスポンス
 * IAH05      レスポンスBODY部
 */
abstract class BaseIAH05Response : Dto<BaseIAH05Response>, GwResponse {

    override var commonData: GwResponse.CommonData =
        GwResponse.CommonData.EMPTY

    fun copyTo(model: Any) = copyTo(model as BaseIAH05Response)
    override fun copyTo(model: BaseIAH05Response) {
    }

    override fun fillGwResponse(body: List<String>) {
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    override fun toJsonObject(): JSONObject = JSONObject().apply {
    }
}

/*
 * Response body for IAH04 that holds only commonData, which starts as GwResponse.CommonData.EMPTY.
 * fillGwResponse reads nothing from the body lines, copyTo copies no fields and toJsonObject
 * returns an empty JSON object. The no-data and local-data fills defer to the GwResponse defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

/**
 * IAH04　【電子書面交付】　レスポンス
 * 電子書面交付(IAH04)      レスポンスBODY部
 */
abstract class BaseIAH04Response : Dto<BaseIAH04Response>, GwResponse {

    override var commonData: GwResponse.CommonData =
        GwResponse.CommonData.EMPTY

    fun copyTo(model: Any) = copyTo(model as BaseIAH04Response)
    override fun copyTo(model: BaseIAH04Response) {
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

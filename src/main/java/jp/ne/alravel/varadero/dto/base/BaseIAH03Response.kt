/*
 * Response body for IAH03 holding only commonData, which starts as GwResponse.CommonData.EMPTY.
 * fillGwResponse ignores the body lines and copyTo copies nothing. The no-data and local-data
 * fills defer to the GwResponse defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse

/**
 * IAH03　【暗証番号変更】　レスポンス
 * 暗証番号変更(IAH03)      レスポンスBODY部
 */
abstract class BaseIAH03Response : Dto<BaseIAH03Response>, GwResponse {

    override var commonData: GwResponse.CommonData =
        GwResponse.CommonData.EMPTY

    fun copyTo(model: Any) = copyTo(model as BaseIAH03Response)
    override fun copyTo(model: BaseIAH03Response) {
    }

    override fun fillGwResponse(body: List<String>) {
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }
}

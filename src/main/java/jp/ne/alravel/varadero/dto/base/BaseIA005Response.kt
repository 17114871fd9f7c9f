/*
 * IA005 response whose only state is commonData, which starts as CommonData.EMPTY; no body value
 * is read, the JSON form is an empty object and copyTo transfers nothing.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

/**
 * Response
 *
 */
abstract class BaseIA005Response : Dto<BaseIA005Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * { =nonNull }
     */
    override fun fillGwResponse(body: List<String>) {
    }

    override fun toJsonObject(): JSONObject {
        return JSONObject()
    }

    override fun copyTo(model: BaseIA005Response) {
    }
}

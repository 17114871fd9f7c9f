/*
 * Response counterpart for IQH05 that carries only commonData. Copying, JSON output and body
 * parsing add no fields of their own.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import org.json.JSONObject

abstract class BaseIQH05Response : Dto<BaseIQH05Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    fun copyTo(model: Any) = copyTo(model as BaseIQH05Response)
    override fun copyTo(model: BaseIQH05Response) {

    }

    override fun toJsonObject(): JSONObject {
        // A new empty object is returned without going through super.toJsonObject().
        return JSONObject().apply {

        }
    }

    override fun fillGwResponse(body: List<String>) {

    }
}

/*
 * IAH05 request with no body fields: it only supplies API_ID as gwRequestId, copyTo and
 * fillRequestFromJsonObject change nothing, and toGwRequestBody returns a new empty list on each
 * call.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import kotlin.Pair
import org.json.JSONObject

/**
 * IAH05　リクエスト
 * IAH05      リクエストBODY部
 */
abstract class BaseIAH05Request : Dto<BaseIAH05Request>, GwRequest {

    companion object {
      const val API_ID = "IAH05"
    }

    override val gwRequestId: String =
        API_ID

    fun copyTo(model: Any) = copyTo(model as BaseIAH05Request)
    override fun copyTo(model: BaseIAH05Request) {
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
    }

    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList()
}

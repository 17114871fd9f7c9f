/*
 * IAH06 request with no body fields: it only supplies API_ID as gwRequestId, copyTo and
 * fillRequestFromJsonObject change nothing, and toGwRequestBody returns a new empty list on each
 * call.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import kotlin.Pair
import org.json.JSONObject

/**
 * IAH06　リクエスト
 * IAH06      リクエストBODY部
 */
abstract class BaseIAH06Request : Dto<BaseIAH06Request>, GwRequest {

    companion object {
      const val API_ID = "IAH06"
    }

    override val gwRequestId: String =
        API_ID

    fun copyTo(model: Any) = copyTo(model as BaseIAH06Request)
    override fun copyTo(model: BaseIAH06Request) {
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
    }

    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList()
}

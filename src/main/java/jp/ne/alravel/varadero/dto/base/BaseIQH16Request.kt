/*
 * Builds the gateway request with id IQH16 from an alert id, an integer reqn and a next key.
 * toGwRequestBody turns them into three ordered name/value pairs, and copyTo duplicates them onto
 * another request.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

abstract class BaseIQH16Request: Dto<BaseIQH16Request>, GwRequest {
    override val gwRequestId = API_ID

    var alertId: String? = null
    var reqn: Int? = null
    var nextKey: String? = null

    override fun copyTo(model: BaseIQH16Request) {
        model.alertId = alertId
        model.reqn = reqn
        model.nextKey = nextKey
    }

    companion object {
        const val API_ID = "IQH16"
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val __list = mutableListOf<Pair<String, String>>()
        __list.add("alertId" to alertId?.htsValue().orEmpty())
        // reqn is an Int, so it goes through intToString instead of htsValue. A null reqn still
        // yields an empty value, the same as the string fields.
        __list.add("reqn" to reqn?.intToString().orEmpty())
        __list.add("nextKey" to nextKey?.htsValue().orEmpty())
        return __list
    }
}

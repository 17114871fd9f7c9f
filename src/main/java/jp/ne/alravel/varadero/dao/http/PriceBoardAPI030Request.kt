/*
 * Builds the request for the "detail" path from createDateTime, which must be set before the body
 * is built; if it is still null, toRequestBody throws SystemException.
 */
package jp.ne.alravel.varadero.dao.http

import com.google.gson.GsonBuilder

class PriceBoardAPI030Request(

) : PriceBoardApiRequest() {

    var createDateTime: Long? = null

    override fun getRequestPath(): String = "detail"

    override fun toRequestBody(): String {
        val createDateTime = this.createDateTime ?: throw PriceBoardApiException.SystemException(
            debugMessage = "createDateTime is null."
        )
        // serializeNulls keeps boardNos in the JSON as an explicit null instead of dropping the
        // key.
        return GsonBuilder().serializeNulls().create().toJson(
            mapOf(
                "createDateTime" to createDateTime,
                "boardNos" to null
            )
        )
    }
}

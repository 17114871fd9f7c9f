/*
 * Builds the request for the "list" path, whose JSON body holds a single channelCd key that is
 * sent explicitly as null.
 */
package jp.ne.alravel.varadero.dao.http

import com.google.gson.GsonBuilder

class PriceBoardAPI020Request(

) : PriceBoardApiRequest() {

    override fun getRequestPath(): String = "list"

    override fun toRequestBody(): String {
        return GsonBuilder().serializeNulls().create().toJson(
            mapOf(
                "channelCd" to null
            )
        )
    }
}

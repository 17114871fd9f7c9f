/*
 * Holds the market code for gateway request IQH71 and turns it into the ordered key/value body
 * sent to the gateway. Subclasses inherit the request id, copying, and JSON filling, which defers
 * to GwRequest's default.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

/**
 * Request DTO (base)
 *
 * <p>
 * GW Request ID:IQH71<br>
 * </p>
 *
 */
abstract class BaseIQH71Request : Dto<BaseIQH71Request>, GwRequest {

    /** 市場コード */
    var schMktcd : String? = null

    /**
     * Throws if o is null or is not a BaseIQH71Request.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH71Request)
    }
    override fun copyTo(model: BaseIQH71Request) {
        model.schMktcd = this.schMktcd
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    override val gwRequestId: String = API_ID
    /**
     * A null schMktcd is sent as ("schMktcd", ""), so the key is always present.
     */
    override fun toGwRequestBody(): MutableList<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add("schMktcd" to (schMktcd?.htsValue()?: ""))
        return body
    }
    companion object {
        const val API_ID = "IQH71"
    }
}

/*
 * Holds the market code and session kind for gateway request IQH72 and turns them into the ordered
 * key/value body sent to the gateway. Subclasses inherit the request id, copying, and JSON
 * filling, which defers to GwRequest's default.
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
 * GW Request ID:IQH72<br>
 * </p>
 *
 */
abstract class BaseIQH72Request : Dto<BaseIQH72Request>, GwRequest {

    /** 市場コード */
    var schMktcd : String? = null
    /** 取引区分 */
    var sessionkbn : String? = null

    /**
     * Throws if o is null or is not a BaseIQH72Request.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH72Request)
    }
    override fun copyTo(model: BaseIQH72Request) {
        model.schMktcd = this.schMktcd
        model.sessionkbn = this.sessionkbn
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    override val gwRequestId: String = API_ID
    /**
     * The pairs always appear in the order schMktcd, then sessionkbn. A null field is sent with an
     * empty value rather than being left out.
     */
    override fun toGwRequestBody(): MutableList<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add("schMktcd" to (schMktcd?.htsValue()?: ""))
        body.add("sessionkbn" to (sessionkbn?.htsValue()?: ""))
        return body
    }
    companion object {
        const val API_ID = "IQH72"
    }
}

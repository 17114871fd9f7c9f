/*
 * Holds the market code and jyoui_kai for gateway request IQH74 and turns them into the ordered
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
 * GW Request ID:IQH74<br>
 * </p>
 *
 */
abstract class BaseIQH74Request : Dto<BaseIQH74Request>, GwRequest {

    /** 市場コード */
    var schMktcd : String? = null
    /** 上位下位 */
    var jyoui_kai : String? = null

    /**
     * Throws if o is null or is not a BaseIQH74Request.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH74Request)
    }
    override fun copyTo(model: BaseIQH74Request) {
        model.schMktcd = this.schMktcd
        model.jyoui_kai = this.jyoui_kai
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    override val gwRequestId: String = API_ID
    /**
     * The pairs always appear in the order schMktcd, then jyoui_kai. A null field is sent with an
     * empty value rather than being left out.
     */
    override fun toGwRequestBody(): MutableList<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add("schMktcd" to (schMktcd?.htsValue()?: ""))
        body.add("jyoui_kai" to (jyoui_kai?.htsValue()?: ""))
        return body
    }
    companion object {
        const val API_ID = "IQH74"
    }
}

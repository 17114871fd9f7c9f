/*
 * Holds the market code plus gijun and jouka_gensyou for gateway request IQH73 and turns them into
 * the ordered key/value body sent to the gateway. Subclasses inherit the request id, copying, and
 * JSON filling, which defers to GwRequest's default.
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
 * GW Request ID:IQH73<br>
 * </p>
 *
 */
abstract class BaseIQH73Request : Dto<BaseIQH73Request>, GwRequest {

    /** 市場コード */
    var schMktcd : String? = null
    var gijun : String? = null
    var jouka_gensyou : String? = null

    /**
     * Throws if o is null or is not a BaseIQH73Request.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH73Request)
    }
    override fun copyTo(model: BaseIQH73Request) {
        model.schMktcd = this.schMktcd
        model.gijun = this.gijun
        model.jouka_gensyou = this.jouka_gensyou
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    override val gwRequestId: String = API_ID
    /**
     * Always emits three pairs, in the order schMktcd, gijun, jouka_gensyou. Any null field is
     * sent with an empty value, for example ("gijun", "").
     */
    override fun toGwRequestBody(): MutableList<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add("schMktcd" to (schMktcd?.htsValue()?: ""))
        body.add("gijun" to (gijun?.htsValue()?: ""))
        body.add("jouka_gensyou" to (jouka_gensyou?.htsValue()?: ""))
        return body
    }
    companion object {
        const val API_ID = "IQH73"
    }
}

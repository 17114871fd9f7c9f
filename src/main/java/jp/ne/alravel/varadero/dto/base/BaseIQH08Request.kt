/*
 * Gateway request for API ID "IQH08" with a market type and a code. Both are copied between
 * instances and sent as body pairs in a fixed order, thjcd before fcod.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsString
import org.json.JSONObject

abstract class BaseIQH08Request : Dto<BaseIQH08Request>, GwRequest {
    companion object {
        const val API_ID = "IQH08"
    }

    override val gwRequestId: String = API_ID

    open var thjcd: SearchMarketType? = null
    open var fcod: String? = null


    fun copyTo(model: Any) = copyTo(model as BaseIQH08Request)
    override fun copyTo(model: BaseIQH08Request) {
        model.thjcd = thjcd
        model.fcod = fcod
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Only the inherited default runs, so neither thjcd nor fcod is read from the JSON here.
        super.fillRequestFromJsonObject(json)
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val data: MutableList<Pair<String, String>> = mutableListOf()
        // The enum's htsValue is sent rather than the enum itself, and a null market type becomes
        // an empty string.
        data.add("thjcd" to (thjcd?.htsValue ?: ""))
        data.add("fcod" to (fcod?.htsString ?: ""))
        return data
    }
}

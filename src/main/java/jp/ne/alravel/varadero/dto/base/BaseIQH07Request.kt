/*
 * Gateway request for API ID "IQH07" that holds one code, dscrCD. The code is copied between
 * instances and sent as the only pair in the body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsString
import org.json.JSONObject

abstract class BaseIQH07Request : Dto<BaseIQH07Request>, GwRequest {
    companion object {
        const val API_ID = "IQH07"
    }

    override val gwRequestId: String = API_ID

    open var dscrCD: String? = null


    fun copyTo(model: Any) = copyTo(model as BaseIQH07Request)
    override fun copyTo(model: BaseIQH07Request) {
        model.dscrCD = dscrCD
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Only the inherited default runs, so dscrCD is not read from the JSON here.
        super.fillRequestFromJsonObject(json)
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val data: MutableList<Pair<String, String>> = mutableListOf()
        // A null dscrCD is sent as an empty string, so the pair is always present in the body.
        data.add("dscrCD" to (dscrCD?.htsString ?: ""))
        return data
    }
}

/*
 * Holds the inputs of the IQH18 gateway request, which identifies an alert by alertId along with
 * its market and trigger settings, and turns them into an ordered list of named body fields.
 * Callers fill the properties, or copy them from another instance with copyTo, and then call
 * toGwRequestBody. A null property is sent as an empty value rather than left out.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH18Request: Dto<BaseIQH18Request>, GwRequest {
    /**
     * Taken from API_ID in the companion, so every subclass sends the same request id.
     */
    override val gwRequestId: String = API_ID

    var alertId: String? = null
    var secKbn: String? = null
    var thjcd: SearchMarketType? = null
    var dscrCD: String? = null
    var triggerType: String? = null
    var triggerValue: String? = null
    var triggerCondition: String? = null
    var triggerStatus: String? = null

    fun copyTo(o: Any?) {
        // Throws if o is null or not a BaseIQH18Request, because of the as cast.
        copyTo(o as BaseIQH18Request)
    }

    override fun copyTo(model: BaseIQH18Request) {
        model.alertId = this.alertId
        model.secKbn = this.secKbn
        model.thjcd = this.thjcd
        model.dscrCD = this.dscrCD
        model.triggerType = this.triggerType
        model.triggerValue = this.triggerValue
        model.triggerCondition = this.triggerCondition
        model.triggerStatus = this.triggerStatus
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Adds nothing of its own beyond the GwRequest default implementation.
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        // Pairs come out in the order of the plus calls, from alertId first to triggerStatus last.
        // thjcd uses the enum's htsValue property and the strings use the htsValue() extension;
        // for example, a null triggerValue yields "triggerValue" paired with an empty string.
        return listOf<Pair<String, String>>()
            .asSequence()
            .plus("alertId" to (alertId?.let { it.htsValue() } ?: ""))
            .plus("secKbn" to (secKbn?.let { it.htsValue() } ?: ""))
            .plus("thjcd" to (thjcd?.htsValue ?: ""))
            .plus("dscrCD" to (dscrCD?.let { it.htsValue() } ?: ""))
            .plus("triggerType" to (triggerType?.let { it.htsValue() } ?: ""))
            .plus("triggerValue" to (triggerValue?.let { it.htsValue() } ?: ""))
            .plus("triggerCondition" to (triggerCondition?.let { it.htsValue() } ?: ""))
            .plus("triggerStatus" to (triggerStatus?.let { it.htsValue() } ?: ""))
            .toList()
    }

    companion object {
        const val API_ID = "IQH18"
    }
}

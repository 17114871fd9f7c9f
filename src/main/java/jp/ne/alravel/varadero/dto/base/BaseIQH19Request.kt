/*
 * Describes the IQH19 gateway request carrying one alert ID: copyTo copies it onto another
 * instance, and toGwRequestBody turns it into a single named pair, sending an empty string when
 * the ID is null.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

// IQH19
abstract class BaseIQH19Request : Dto<BaseIQH19Request>, GwRequest {
    /** アラートID */
    open var alertId: String? = null

    override fun copyTo(model: BaseIQH19Request) {
        model.alertId = alertId
    }

    override val gwRequestId: String = API_ID
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val registry = ArrayList<Pair<String, String>>()
        registry += ("alertId" to (alertId?.let { it.htsValue() } ?: ""))
        return registry
    }

    companion object {
        const val API_ID = "IQH19"
    }
}

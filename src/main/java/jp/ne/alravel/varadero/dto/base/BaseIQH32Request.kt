/*
 * Holds five optional filter values for the IQH32 gateway request. It copies them onto another
 * instance and turns them into the key/value pairs of the request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH32Request : Dto<BaseIQH32Request>, GwRequest {
    /**
     * Every instance reports the fixed id IQH32 taken from the companion constant.
     */
    override val gwRequestId: String = API_ID

    var major: String? = null

    var futures: String? = null

    var overseas: String? = null

    var industry: String? = null
    var thjcd: String? = null
    override fun copyTo(model: BaseIQH32Request) {
        with(model) {
            major = this@BaseIQH32Request.major
            futures = this@BaseIQH32Request.futures
            overseas = this@BaseIQH32Request.overseas
            industry = this@BaseIQH32Request.industry
            thjcd = this@BaseIQH32Request.thjcd
        }
    }


    // Each value is sent as converted by htsValue().
    override fun toGwRequestBody(): List<Pair<String, String>> =
        mutableListOf<Pair<String, String>>().apply {
            // All five keys are always sent, in this order. A null field becomes an empty value
            // instead of being left out of the body.
            add("major" to (major?.htsValue() ?: ""))
            add("futures" to (futures?.htsValue() ?: ""))
            add("overseas" to (overseas?.htsValue() ?: ""))
            add("industry" to (industry?.htsValue() ?: ""))
            add("thjcd" to (thjcd?.htsValue() ?: ""))
        }

    companion object {
        const val API_ID = "IQH32"
    }
}

/*
 * Gateway request with the id IA002 that carries a branch code and an account code.
 * toGwRequestBody emits exactly two pairs in fixed order, branchCD then accountCD. Each value
 * passes through htsValue, and a null code is sent as an empty string, so neither key is dropped.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

abstract class BaseIA002Request : Dto<BaseIA002Request>, GwRequest {
    var branchCD: String? = null
    var accountCD: String? = null

    override fun copyTo(model: BaseIA002Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
    }

    /**
     * Set once from API_ID when the object is built, so every instance reports the same id.
     */
    override val gwRequestId: String = API_ID

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add("branchCD" to (branchCD?.htsValue() ?: ""))
        body.add("accountCD" to (accountCD?.htsValue() ?: ""))
        return body
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    companion object {
        const val API_ID = "IA002"
    }
}

/*
 * Holds the branch and account codes for the IQH64 gateway request. It fills them from a JSON
 * object, copies them to another instance, and turns them into an ordered list of name–value pairs
 * for the request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH64Request : Dto<BaseIQH64Request>, GwRequest {
    override val gwRequestId = API_ID

    var branchCD: String? = null

    var accountCD: String? = null

    override fun copyTo(model: BaseIQH64Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
    }

    /**
     * org.json's optString returns an empty string for a missing key. After this call both fields
     * are therefore non-null, even when the JSON lacks them.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        branchCD = json.optString("branchCD")

        accountCD = json.optString("accountCD")

    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            // A null field is sent as an empty string, so the body always has both pairs, in this
            // order.
            add("branchCD" to (branchCD?.htsValue() ?: ""))
            add("accountCD" to (accountCD?.htsValue() ?: ""))
        }
    }

    companion object {
        const val API_ID = "IQH64"
    }

}

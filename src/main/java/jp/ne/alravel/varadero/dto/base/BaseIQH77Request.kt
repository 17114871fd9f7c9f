/*
 * Holds the branch code, account code and order number for the IQH77 gateway call and turns them
 * into the ordered name/value pairs of its request body. gwRequestId supplies the call identifier,
 * and copyTo copies the three fields into another instance of this base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH77Request : Dto<BaseIQH77Request>, GwRequest {
    companion object {
        const val API_ID = "IQH77"
    }

    /**
     * 部店コード
     */
    var branchCD: String? = null

    /**
     * 口座コード
     */
    var accountCD: String? = null

    /**
     * 注文番号
     */
    var orderNo: String? = null

    override val gwRequestId: String get() = API_ID

    override fun copyTo(model: BaseIQH77Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.orderNo = orderNo
    }


    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    // htsValue() is applied to each value, and its result is what gets sent
    override fun toGwRequestBody(): List<Pair<String, String>> = mutableListOf<Pair<String, String>>().also {

        // A null field is sent as an empty string rather than left out, so the body always holds
        // these three keys in this order.
        it.add("branchCD" to (branchCD?.let { value -> value.htsValue() } ?: ""))
        it.add("accountCD" to (accountCD?.let { value -> value.htsValue() } ?: ""))
        it.add("orderNo" to (orderNo?.let { value -> value.htsValue() } ?: ""))
    }

}

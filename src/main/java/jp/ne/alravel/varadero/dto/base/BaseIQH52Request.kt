/*
 * Carries nine optional string fields for the gateway request identified by API_ID, and moves them
 * between three forms: an ordered key/value body for the gateway, a JSONObject input, and another
 * instance of the same type. Fields are set either directly or through fillRequestFromJsonObject.
 * toGwRequestBody is then called to produce the outgoing body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH52Request : Dto<BaseIQH52Request>, GwRequest {

    companion object {
        const val API_ID = "IQH52"
    }

    /**
     * 暗証番号
     */
    var pinNo: String? = null

    /**
     * 受渡日区分
     */
    var valueDtKbn: String? = null

    /**
     * 受渡日
     */
    var valueDt: String? = null

    /**
     * 注文金額
     */
    var orderAmount: String? = null

    /**
     * 出金先銀行コード
     */
    var payBankCd: String? = null

    /**
     * 出金先支店コード
     */
    var payBankBranchCd: String? = null

    /**
     * 出金先銀行支店登録コード
     */
    var payBankBranchAddCd: String? = null

    /**
     * 出金先預金種別
     */
    var payBankAccKbn: String? = null

    /**
     * 出金先口座番号
     */
    var payBankAccNo: String? = null

    override val gwRequestId: String
        get() = API_ID

    /**
     * Every key is emitted in this fixed order, so the body has nine pairs even when nothing is
     * set; a null field becomes an empty string, and a set field is passed through htsValue first.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val result = ArrayList<Pair<String, String>>()

        result.add("pinNo" to (pinNo?.htsValue() ?: ""))
        result.add("valueDtKbn" to (valueDtKbn?.htsValue() ?: ""))
        result.add("valueDt" to (valueDt?.htsValue() ?: ""))
        result.add("orderAmount" to (orderAmount?.htsValue() ?: ""))
        result.add("payBankCd" to (payBankCd?.htsValue() ?: ""))
        result.add("payBankBranchCd" to (payBankBranchCd?.htsValue() ?: ""))
        result.add("payBankBranchAddCd" to (payBankBranchAddCd?.htsValue() ?: ""))
        result.add("payBankAccKbn" to (payBankAccKbn?.htsValue() ?: ""))
        result.add("payBankAccNo" to (payBankAccNo?.htsValue() ?: ""))

        return result
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString yields an empty string for a key the object lacks, so after this call a
        // missing key leaves the field empty rather than null.
        this.pinNo = json.optString("pinNo")
        this.valueDtKbn = json.optString("valueDtKbn")
        this.valueDt = json.optString("valueDt")
        this.orderAmount = json.optString("orderAmount")
        this.payBankCd = json.optString("payBankCd")
        this.payBankBranchCd = json.optString("payBankBranchCd")
        this.payBankBranchAddCd = json.optString("payBankBranchAddCd")
        this.payBankAccKbn = json.optString("payBankAccKbn")
        this.payBankAccNo = json.optString("payBankAccNo")
    }

    override fun copyTo(model: BaseIQH52Request) {
        // All nine fields are overwritten, including with null, so the target ends up matching
        // this instance field for field.
        model.pinNo = pinNo
        model.valueDtKbn = valueDtKbn
        model.valueDt = valueDt
        model.orderAmount = orderAmount
        model.payBankCd = payBankCd
        model.payBankBranchCd = payBankBranchCd
        model.payBankBranchAddCd = payBankBranchAddCd
        model.payBankAccKbn = payBankAccKbn
        model.payBankAccNo = payBankAccNo
    }
}

/*
 * Describes the IQH30 gateway request with six string fields. fillRequestFromJsonObject sets them
 * from JSON keys of the same names, and copyTo transfers them to another instance. toGwRequestBody
 * turns them into name/value pairs in a fixed order.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH30Request : Dto<BaseIQH30Request>, GwRequest {

	companion object {
		const val API_ID = "IQH30"
	}

	var valueDtKbn: String? = null
		set(value) {
			field = value
		}
	var valueDt: String? = null
		set(value) {
			field = value
		}
	var orderAmount: String? = null
		set(value) {
			field = value
		}
	var payBankCd: String? = null
		set(value) {
			field = value
		}
	var payBankBranchCd: String? = null
		set(value) {
			field = value
		}
	var payBankBranchAddCd: String? = null
		set(value) {
			field = value
		}

	override val gwRequestId: String = API_ID

	override fun copyTo(model: BaseIQH30Request) {
		model.valueDtKbn = valueDtKbn
		model.valueDt = valueDt
		model.orderAmount = orderAmount
		model.payBankCd = payBankCd
		model.payBankBranchCd = payBankBranchCd
		model.payBankBranchAddCd = payBankBranchAddCd
	}

	override fun fillRequestFromJsonObject(json: JSONObject) {
		// optString gives an empty string for a missing key, so after this method every field is
		// non-null and absent keys become "" rather than null.
		valueDtKbn = json.optString("valueDtKbn")
		valueDt = json.optString("valueDt")
		orderAmount = json.optString("orderAmount")
		payBankCd = json.optString("payBankCd")
		payBankBranchCd = json.optString("payBankBranchCd")
		payBankBranchAddCd = json.optString("payBankBranchAddCd")
	}

	override fun toGwRequestBody(): List<Pair<String, String>> {
		// Pairs are added in the same order as the fields, and a null field is still sent with an
		// empty value. For example, a null orderAmount gives ("orderAmount", "").
		val list = ArrayList<Pair<String, String>>()
		list.add("valueDtKbn" to (valueDtKbn?.htsValue() ?: ""))
		list.add("valueDt" to (valueDt?.htsValue() ?: ""))
		list.add("orderAmount" to (orderAmount?.htsValue() ?: ""))
		list.add("payBankCd" to (payBankCd?.htsValue() ?: ""))
		list.add("payBankBranchCd" to (payBankBranchCd?.htsValue() ?: ""))
		list.add("payBankBranchAddCd" to (payBankBranchAddCd?.htsValue() ?: ""))
		return list
	}

	fun copyTo(o: Any) {
		copyTo(o as BaseIQH30Request)
	}
}

/*
 * Builds the IQH78 gateway request from a branch code, an account code and an order number. It
 * turns them into an ordered list of name-value pairs for the request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

@Suppress("PropertyName")
abstract class BaseIQH78Request: Dto<BaseIQH78Request>, GwRequest {

	override val gwRequestId: String = API_ID

	/** 支店コード */
	var branchCD: String? = null
	/** 口座コード */
	var accountCD: String? = null
	/** 注文番号 */
	var orderNo: String? = null

	open fun copyTo(o: Any?) {
		copyTo(o as BaseIQH78Request)
	}

	override fun copyTo(model: BaseIQH78Request) {
		model.branchCD = branchCD
		model.accountCD = accountCD
		model.orderNo = orderNo
	}

	companion object {
		const val API_ID = "IQH78"
	}

	/**
	 * Always emits all three keys, in this order. A null property is sent as an empty string; any
	 * other value passes through htsValue. Example: branchCD "123" with both others null gives
	 * branchCD="123".htsValue(), accountCD="", orderNo="".
	 */
	override fun toGwRequestBody(): List<Pair<String, String>> {
		return arrayListOf<Pair<String, String>>().apply {
			add("branchCD" to (branchCD?.htsValue() ?: ""))
			add("accountCD" to (accountCD?.htsValue() ?: ""))
			add("orderNo" to (orderNo?.htsValue() ?: ""))
		}
	}

	/**
	 * Only calls the inherited GwRequest behavior and does not set the three properties itself.
	 */
	override fun fillRequestFromJsonObject(json: JSONObject) {
		super.fillRequestFromJsonObject(json)
	}
}

/*
 * Describes the IQH31 gateway request, which holds a SearchMarketType thjcd and a string fcod and
 * turns them into two body pairs in that order.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH31Request : Dto<BaseIQH31Request>, GwRequest {

	companion object {
		const val API_ID = "IQH31"
	}

	var thjcd: SearchMarketType? = null
		set(value) {
			field = value
		}
	var fcod: String? = null
		set(value) {
			field = value
		}

	override val gwRequestId: String = API_ID

	override fun copyTo(model: BaseIQH31Request) {
		model.thjcd = thjcd
		model.fcod = fcod
	}

	/**
	 * JSON input is left to the GwRequest default, so neither field is set here.
	 */
	override fun fillRequestFromJsonObject(json: JSONObject) {
		super<GwRequest>.fillRequestFromJsonObject(json)
	}

	override fun toGwRequestBody(): List<Pair<String, String>> {
		val list = ArrayList<Pair<String, String>>()
		// thjcd uses the enum's htsValue property and fcod the String htsValue() function. In
		// either case a null field is sent as an empty value.
		list.add("thjcd" to (thjcd?.htsValue ?: ""))
		list.add("fcod" to (fcod?.htsValue() ?: ""))
		return list
	}

	fun copyTo(o: Any) {
		copyTo(o as BaseIQH31Request)
	}
}

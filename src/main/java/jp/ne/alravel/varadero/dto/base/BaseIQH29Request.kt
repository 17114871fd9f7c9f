/*
 * Describes the IQH29 gateway request, which carries one field, dscrCD, and turns it into a single
 * name/value pair for the request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH29Request : Dto<BaseIQH29Request>, GwRequest {

	companion object {
		const val API_ID = "IQH29"
	}

	var dscrCD: String? = null
		set(value) {
			field = value
		}

	override val gwRequestId: String = API_ID

	override fun copyTo(model: BaseIQH29Request) {
		model.dscrCD = dscrCD
	}

	/**
	 * Defers to the GwRequest default, so dscrCD is not read from the JSON here.
	 */
	override fun fillRequestFromJsonObject(json: JSONObject) {
		super<GwRequest>.fillRequestFromJsonObject(json)
	}

	override fun toGwRequestBody(): List<Pair<String, String>> {
		val list = ArrayList<Pair<String, String>>()
		// A null dscrCD is still sent, as the pair ("dscrCD", "").
		list.add("dscrCD" to (dscrCD?.htsValue() ?: ""))
		return list
	}

	fun copyTo(o: Any) {
		copyTo(o as BaseIQH29Request)
	}
}

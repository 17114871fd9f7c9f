/*
 * Holds a parsed gateway response whose body yields one value, yutai, which fillGwResponse reads.
 * copyTo transfers that value to another instance, and the remaining hooks defer to the GwResponse
 * defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

abstract class BaseIQH29Response : Dto<BaseIQH29Response>, GwResponse {


	var yutai: String? = null
		set(value) {
			field = value
		}

	override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

	/**
	 * commonData is not part of the copy.
	 */
	override fun copyTo(model: BaseIQH29Response) {
		model.yutai = yutai
	}

	override fun fillGwResponse(body: List<String>) {
		// Only the first element of body is consumed, and any further elements are ignored.
		val iter = body.iterator()
		yutai = StringParsers.nonEmptyOrNull(iter.nextValueOrEmpty())
	}

	override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
		super<GwResponse>.fillGwResponseOnNoDataError(request, body)
	}

	override fun fillGwResponseWithLocalData(request: GwRequest) {
		super<GwResponse>.fillGwResponseWithLocalData(request)
	}

	override fun toJsonObject(): JSONObject {
		return super<GwResponse>.toJsonObject()
	}

	fun copyTo(o: Any) {
		copyTo(o as BaseIQH29Response)
	}
}

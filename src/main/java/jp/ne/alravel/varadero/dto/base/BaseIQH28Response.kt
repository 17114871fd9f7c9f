/*
 * Holds the parsed result of a gateway response that carries two counts, a continuation key and a
 * yutai string. fillGwResponse reads them in body order, and copyTo transfers them to another
 * instance. The no-data, local-data and JSON hooks defer to the GwResponse defaults.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

abstract class BaseIQH28Response : Dto<BaseIQH28Response>, GwResponse {


	var totalCount: Int? = 0
		set(value) {
			field = value
		}
	var numRecords: Int? = 0
		set(value) {
			field = value
		}
	var nextKey: String? = null
		set(value) {
			field = value
		}
	var yutai: String? = null
		set(value) {
			field = value
		}

	override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

	/**
	 * commonData is not part of the copy.
	 */
	override fun copyTo(model: BaseIQH28Response) {
		model.totalCount = totalCount
		model.numRecords = numRecords
		model.nextKey = nextKey
		model.yutai = yutai
	}

	override fun fillGwResponse(body: List<String>) {
		// One iterator is shared by all four reads, so a value's position in body, not any name,
		// decides which field it fills.
		val iter = body.iterator()
		totalCount = StringParsers.parseInt(iter.nextValueOrEmpty())
		numRecords = StringParsers.parseInt(iter.nextValueOrEmpty())
		nextKey = StringParsers.nonEmptyOrNull(iter.nextValueOrEmpty())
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

	/**
	 * The cast throws when o is null or not a BaseIQH28Response.
	 */
	fun copyTo(o: Any) {
		copyTo(o as BaseIQH28Response)
	}
}

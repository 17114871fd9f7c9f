/*
 * Holds a parsed gateway response with two decimal amounts, commission and consumptionTax, which
 * fillGwResponse reads from the body in that order. copyTo transfers both amounts, and
 * toJsonObject writes them out under their own names.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.jsonValue
import org.json.JSONObject

abstract class BaseIQH30Response : Dto<BaseIQH30Response>, GwResponse {


	var commission: BigDecimal? = null
		set(value) {
			field = value
		}
	var consumptionTax: BigDecimal? = null
		set(value) {
			field = value
		}

	override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

	override fun copyTo(model: BaseIQH30Response) {
		model.commission = commission
		model.consumptionTax = consumptionTax
	}

	override fun fillGwResponse(body: List<String>) {
		val iter = body.iterator()
		// The first body value becomes commission and the second consumptionTax, so the order of
		// these reads must match the body.
		commission = StringParsers.parseDecimal(iter.nextValueOrEmpty())
		consumptionTax = StringParsers.parseDecimal(iter.nextValueOrEmpty())
	}

	override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
		super<GwResponse>.fillGwResponseOnNoDataError(request, body)
	}

	override fun fillGwResponseWithLocalData(request: GwRequest) {
		super<GwResponse>.fillGwResponseWithLocalData(request)
	}

	override fun toJsonObject(): JSONObject {
		// A fresh object is built here instead of the GwResponse default, and commonData is not
		// included. org.json removes a key whose value is null, so a null amount leaves its key
		// out.
		val json = JSONObject()
		json.put("commission", commission?.jsonValue)
		json.put("consumptionTax", consumptionTax?.jsonValue)
		return json
	}

	fun copyTo(o: Any) {
		copyTo(o as BaseIQH30Response)
	}
}

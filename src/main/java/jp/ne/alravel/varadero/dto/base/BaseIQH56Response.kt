/*
 * Reads the IQH56 gateway response, which carries a receipt time, and exposes it as JSON.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

abstract class BaseIQH56Response: Dto<BaseIQH56Response>, GwResponse {
    /**
     * 受付日時
     */
    var receiptDtTm: String? = null
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun fillGwResponse(body: List<String>) {
        val itr = body.iterator()
        // Only the first body value is read and later values are ignored; commonData keeps EMPTY,
        // since neither this method nor copyTo sets it.
        receiptDtTm = with(StringParsers) { nextValueOrEmpty(itr).nonEmptyOrNull() }
    }

    // JsonObject
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            // In org.json, putting a null value removes the key, so a null receiptDtTm is left
            // out.
            put("receiptDtTm", receiptDtTm?.htsValue())
        }
    }

    override fun copyTo(model: BaseIQH56Response) {
        model.receiptDtTm = receiptDtTm
    }
}

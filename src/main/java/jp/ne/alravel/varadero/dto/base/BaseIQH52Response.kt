/*
 * Holds the one value read from a positional gateway response body, and can expose it as JSON or
 * copy it to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH52Response : Dto<BaseIQH52Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * 受付日時
     */
    var receiptDtTm: String? = null
    /**
     * Only the first body value is read; any later values are ignored and commonData is left
     * untouched.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        this.receiptDtTm = with(StringParsers) { iter.nextValueOrEmpty().nonEmptyOrNull() }
    }

    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            // JSONObject.put with a null value removes the key, so an unset receiptDtTm is left
            // out of the JSON entirely.
            put("receiptDtTm", receiptDtTm?.htsValue())
        }
    }

    override fun copyTo(model: BaseIQH52Response) {
        model.receiptDtTm = receiptDtTm
    }
}

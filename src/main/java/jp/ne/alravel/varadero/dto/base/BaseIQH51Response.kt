/*
 * Reads the IQH51 gateway response, whose body supplies a single field, regulationinfo, taken from
 * the first value. copyTo copies that field, and the error, local-data and JSON methods only defer
 * to inherited behavior.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

@Suppress("SpellCheckingInspection", "unused", "unused_parameter")
abstract class BaseIQH51Response : Dto<BaseIQH51Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * Set only by fillGwResponse, from the first body value after nonEmptyOrNull.
     */
    var regulationinfo: String? = null

    override fun copyTo(model : BaseIQH51Response) {
        model.regulationinfo = regulationinfo
    }

    /**
     * Only the first value is consumed, so any further values in the body are ignored.
     */
    override fun fillGwResponse(body: List<String>) {
        val it = body.iterator()
        with(StringParsers) {
            regulationinfo = it.nextValueOrEmpty().nonEmptyOrNull()
        }
    }

    /**
     * Only the inherited handling runs here, so regulationinfo keeps whatever value it already
     * held.
     */
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
        // ForEdit, super.fillGwResponseOnNoDataError() を呼んだ後に、エラー時のデフォルト値を設定してもOKです。
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
        // ForEdit, super.fillGwResponseWithLocalData() を呼んだ後、モックデータを用意してもOKです。
    }

    override fun toJsonObject(): JSONObject = super.toJsonObject()
}

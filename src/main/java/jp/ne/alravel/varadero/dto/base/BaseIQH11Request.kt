/*
 * Describes an IQH11 gateway request with five optional fields. copyTo copies them field by field,
 * and toGwRequestBody writes them out as ordered body pairs.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

/** チャート（時系列）情報要求 */
abstract class BaseIQH11Request : Dto<BaseIQH11Request>, GwRequest {
    override val gwRequestId: String = API_ID

    /** 市場種別 */
    var thjcd: SearchMarketType? = null

    var fcod: String? = null

    /** リクエスト件数 */
    var reqn: String? = null

    /** チャートタイプ */
    var chartType: String? = null

    /** チャート時の取得キー */
    var from: String? = null

    companion object {
        const val API_ID = "IQH11"
    }

    override fun copyTo(model: BaseIQH11Request) {
        model.thjcd = thjcd
        model.fcod = fcod
        model.reqn = reqn
        model.chartType = chartType
        model.from = from
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Only delegates to the inherited implementation, so none of this class's five fields are
        // read from JSON here.
        super.fillRequestFromJsonObject(json)
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        return ArrayList<Pair<String, String>>().apply {
            // The market type is an enum read through its htsValue property, while the string
            // fields call htsValue(). A null field is sent as an empty value, so all five keys are
            // always present.
            add("thjcd" to (thjcd?.htsValue ?: ""))
            add("fcod" to (fcod?.htsValue() ?: ""))
            add("reqn" to (reqn?.htsValue() ?: ""))
            add("chartType" to (chartType?.htsValue() ?: ""))
            add("from" to (from?.htsValue() ?: ""))
        }
    }
}

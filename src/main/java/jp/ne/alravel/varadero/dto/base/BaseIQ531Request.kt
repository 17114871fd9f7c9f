/*
 * Builds the IQ531 request body as six key/value pairs in a fixed order and copies the six fields
 * between instances. Every key is always present, and an unset field is sent as an empty string.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

abstract class BaseIQ531Request : Dto<BaseIQ531Request>, GwRequest {
    companion object {
        const val API_ID = "IQ531"
    }

    override val gwRequestId = API_ID

    var thjcd: String? = null
    var fcod: String? = null
    /**
     * Kept as an Int and turned into text only when the body is built.
     */
    var numRecords: Int? = null
    var chartType: String? = null
    var cmpFcod: String? = null
    var from: String? = null

    /**
     * The returned pairs always come in this order: thjcd, fcod, numRecords, chartType, cmpFcod,
     * from.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val bodyList = ArrayList<Pair<String, String>>()

        // thjcd: 取引所IDを指定
        this.thjcd?.also { value ->
            value.htsValue()
        }
        // A null thjcd is sent as thjcd with an empty string, so the key appears in the body
        // either way.
        bodyList.add(
            "thjcd" to (this.thjcd?.htsValue() ?: "")
        )

        // fcod: 取引所内コードを指定
        this.fcod?.also { value ->
            value.htsValue()
        }
        bodyList.add(
            "fcod" to (this.fcod?.htsValue() ?: "")
        )

        // numRecords: 取得件数
        val numRecordsStr = this.numRecords?.intToString() ?: ""
        // numRecords is the only numeric field; it is converted with intToString instead of
        // htsValue, and a null value becomes an empty string.
        bodyList.add(
            "numRecords" to numRecordsStr
        )

        // chartType: 分SC/日SC
        this.chartType?.also { value ->
            value.htsValue()
        }
        bodyList.add(
            "chartType" to (this.chartType?.htsValue() ?: "")
        )

        // cmpFcod: 比較チャート用ファンドコード
        this.cmpFcod?.also { value ->
            value.htsValue()
        }
        bodyList.add(
            "cmpFcod" to (this.cmpFcod?.htsValue() ?: "")
        )

        this.from?.also { value ->
            value.htsValue()
        }
        bodyList.add(
            "from" to (this.from?.htsValue() ?: "")
        )

        return bodyList
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIQ531Request) {
        model.thjcd = this.thjcd
        model.fcod = this.fcod
        model.numRecords = this.numRecords
        model.chartType = this.chartType
        model.cmpFcod = this.cmpFcod
        model.from = this.from
    }
}

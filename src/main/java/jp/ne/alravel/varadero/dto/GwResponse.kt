/*
 * Contract for gateway responses: implementers parse the raw body lines into their own fields and
 * carry the shared CommonData. By default the no-data-error hook runs the same parse as a normal
 * response. The local-data hook does nothing by default, and JSON conversion returns an empty
 * object. CommonData.from builds the shared data from the raw common data, using
 * StockAlertConverter to parse the server time and the new-terms flag.
 */
package jp.ne.alravel.varadero.dto

import java.io.Serializable
import java.util.Date
import jp.ne.alravel.varadero.dao.http.RawGwResponse
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import org.json.JSONException
import org.json.JSONObject

interface GwResponse {
    /**
     * 共通レスポンスデータ
     */
    var commonData: CommonData

    /**
     * GWからのレスポンスデータを自身のフィールドにセットする
     */
    fun fillGwResponse(body: List<String>)

    /**
     * GWからのレスポンスデータを自身のフィールドにセットする
     * データなしエラー時の共通動作とする。
     * @see [fillGwResponse](fillGwResponse)
     */
    fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        fillGwResponse(body)
    }

    /**
     * GWからのレスポンスデータを自身のフィールドにセットする
     * ローカルから取得したデータ
     */
    fun fillGwResponseWithLocalData(request: GwRequest) {
        // デフォルト実装
    }

    // JSON変換
    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject = JSONObject()

    /**
     * 共通レスポンスデータ
     */
    class CommonData : Serializable {
        var version: String? = null
        var stateCode: String? = null
        var errorMessage: String? = null
        var serverDatetime: Date? = null
        var sessionId: String? = null
        var newTermsFlag: Boolean? = null

        companion object {
            /**
             * A single shared instance whose fields all start as null.
             */
            val EMPTY = CommonData()
            /**
             * The version, state code, error message and session ID are copied as they are. Only
             * the server datetime and the new-terms flag go through conversion.
             */
            fun from(commonData: RawGwResponse.CommonData) = CommonData().apply {
                version = commonData.version
                stateCode = commonData.stateCode
                errorMessage = commonData.errorMessage
                serverDatetime = StockAlertConverter.instance.parseDateTimeFull(commonData.serverDatetime)
                sessionId = commonData.sessionId
                newTermsFlag = StockAlertConverter.instance.isFlagSet(commonData.newTermsFlag)
            }
        }
    }
}

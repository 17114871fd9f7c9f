/*
 * Gathers the seven login inputs for the IAH01 gateway call, set one by one through the
 * properties, and serializes them into an ordered list of name/value pairs for the request body.
 * Unlike the IA005 request, JSON input is not mapped onto these fields here, because
 * fillRequestFromJsonObject only defers to the interface's version. copyTo copies all seven fields
 * to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValueOrEmpty
import org.json.JSONObject

/**
 * Request model
 *
 */
abstract class BaseIAH01Request : Dto<BaseIAH01Request>, GwRequest {

    /**
     * お客様識別コード
     */
    var loginID: String? = null
        set(value) {
            field = value
        }

    /**
     * 暗証等
     */
    var passwd: String? = null
        set(value) {
            field = value
        }

    /**
     * アプリ種別
     */
    var appKbn: String? = null
        set(value) {
            field = value
        }

    /**
     * デバイス種別
     */
    var deviceType: String? = null
        set(value) {
            field = value
        }

    /**
     * プッシュ通知用トークン
     */
    var deviceToken: String? = null
        set(value) {
            field = value
        }

    /**
     * ユニバーサルリンク
     */
    var universalLinks: String? = null
        set(value) {
            field = value
        }

    /**
     * 固有のID
     */
    var uuID: String? = null
        set(value) {
            field = value
        }

    /**
     * Taken from the companion's API_ID, "IAH01".
     */
    override val gwRequestId: String = API_ID

    /**
     * Only calls the GwRequest default, so none of the seven fields above is set from the JSON by
     * this class.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    /**
     * サンプルコード
     * { loginID: String, <-- nonNull
     *   passwd: String, <-- nonNull
     *   appKbn: String, <-- nonNull
     *   deviceType: String, <-- nonNull
     *   deviceToken: String, <-- nonNull
     *   universalLinks: String, <-- nonNull
     *   uuID: String, <-- nonNull
     * }
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        // Pairs are added in a fixed order, loginID first and uuID last; a null field still
        // contributes its name with an empty value, so the list always has seven entries.
        val list = mutableListOf<Pair<String, String>>()
        list.add("loginID" to (this.loginID?.htsValueOrEmpty() ?: ""))
        list.add("passwd" to (this.passwd?.htsValueOrEmpty() ?: ""))
        list.add("appKbn" to (this.appKbn?.htsValueOrEmpty() ?: ""))
        list.add("deviceType" to (this.deviceType?.htsValueOrEmpty() ?: ""))
        list.add("deviceToken" to (this.deviceToken?.htsValueOrEmpty() ?: ""))
        list.add("universalLinks" to (this.universalLinks?.htsValueOrEmpty() ?: ""))
        list.add("uuID" to (this.uuID?.htsValueOrEmpty() ?: ""))
        return list
    }

    override fun copyTo(model: BaseIAH01Request) {
        model.loginID = loginID
        model.passwd = passwd
        model.appKbn = appKbn
        model.deviceType = deviceType
        model.deviceToken = deviceToken
        model.universalLinks = universalLinks
        model.uuID = uuID
    }

    companion object {
        //API番号
        const val API_ID = "IAH01"
    }
}

/*
 * Holds the parameters of the IQH01 gateway request and turns them into an ordered list of
 * name-value pairs for the request body, while copyTo moves all four fields onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH01Request : Dto<BaseIQH01Request>, GwRequest {

    companion object {
        const val API_ID: String = "IQH01"
    }

    var thjcd: SearchMarketType? = null
    var fcod: String? = null
    var reqn: String? = null
    var nextkey: String? = null

    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH01Request) {
        model.thjcd = this.thjcd
        model.fcod = this.fcod
        model.reqn = this.reqn
        model.nextkey = this.nextkey
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val ret: MutableList<Pair<String, String>> = mutableListOf()
        // thjcd is an enum and goes through the htsValue property, while the string fields call
        // htsValue(). A null field still yields its pair with an empty value, so the body always
        // has these four names in this order.
        ret.add("thjcd" to (thjcd?.htsValue ?: ""))
        ret.add("fcod" to (fcod?.htsValue() ?: ""))
        ret.add("reqn" to (reqn?.htsValue() ?: ""))
        ret.add("nextkey" to (nextkey?.htsValue() ?: ""))
        return ret
    }
}

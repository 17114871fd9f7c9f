/*
 * Builds the request body for the IQ020 gateway call, which carries a single filename field, and
 * copies that field between instances.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQ020Request : Dto<BaseIQ020Request>, GwRequest {
    companion object {
        const val API_ID = "IQ020"
    }

    /**
     * Taken from the companion constant, so the request ID and API_ID cannot drift apart.
     */
    override val gwRequestId = API_ID

    /**
     * ファイルエントリ名称
     */
    var filename: String? = null

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val bodyList = ArrayList<Pair<String, String>>()

        this.filename?.also { value ->
            value.htsValue()
        }
        // The returned list holds exactly this one pair; the filename key is always sent, and a
        // null filename becomes an empty string value.
        bodyList.add(
            "filename" to (this.filename?.htsValue() ?: "")
        )

        return bodyList
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIQ020Request) {
        model.filename = this.filename
    }
}

/*
 * Carries one xhash value for the IAG06 gateway call and turns it into a single-pair request body;
 * copyTo hands the value to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValueOrEmpty

/**
 * Request model
 *
 */
abstract class BaseIAG06Request : Dto<BaseIAG06Request>, GwRequest {

    /**
     * マルチアカウントログインID
     */
    var xhash: String? = null
        set(value) {
            field = value
        }

    override val gwRequestId: String = API_ID

    /**
     * サンプルコード
     * { xhash: String, <-- nonNull
     * }
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        // A null xhash still yields an "xhash" pair with an empty value, so the body always has
        // exactly one entry.
        val list = mutableListOf<Pair<String, String>>()
        list.add("xhash" to (this.xhash?.htsValueOrEmpty() ?: ""))
        return list
    }

    override fun copyTo(model: BaseIAG06Request) {
        model.xhash = xhash
    }

    companion object {
        //API番号
        const val API_ID = "IAG06"
    }
}

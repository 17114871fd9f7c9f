/*
 * Describes the IQH27 gateway request with five string fields: copyTo copies them onto another
 * instance, and toGwRequestBody emits them as named pairs in a fixed order of date, group,
 * nextKey, productcode and reqn.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

// IQH27
abstract class BaseIQH27Request : Dto<BaseIQH27Request>, GwRequest {
    /** 日付 */
    open var date: String? = null

    /** グループ */
    open var group: String? = null

    /** 次キー */
    open var nextKey: String? = null

    /** 銘柄コード */
    open var productcode: String? = null

    open var reqn: String? = null

    override fun copyTo(model: BaseIQH27Request) {
        model.date = date
        model.group = group
        model.nextKey = nextKey
        model.productcode = productcode
        model.reqn = reqn
    }

    /**
     * gwRequestId is fixed to the companion's API_ID for every instance.
     */
    override val gwRequestId: String = API_ID
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val registry = ArrayList<Pair<String, String>>()
        // A null field is still sent, as an empty string, so the body always has five pairs.
        registry += ("date" to (date?.let { it.htsValue() } ?: ""))
        registry += ("group" to (group?.let { it.htsValue() } ?: ""))
        registry += ("nextKey" to (nextKey?.let { it.htsValue() } ?: ""))
        registry += ("productcode" to (productcode?.let { it.htsValue() } ?: ""))
        registry += ("reqn" to (reqn?.let { it.htsValue() } ?: ""))
        return registry
    }

    companion object {
        const val API_ID = "IQH27"
    }
}

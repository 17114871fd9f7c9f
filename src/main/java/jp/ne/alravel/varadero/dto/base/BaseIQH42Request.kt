/*
 * Flattens a list of stocks into the ordered key/value pairs that make up the IQH42 gateway
 * request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.models.Stock

abstract class BaseIQH42Request : Dto<BaseIQH42Request>, GwRequest {
    companion object {
        const val API_ID = "IQH42"
    }

    // 銘柄情報リスト
    var stocks: List<Stock>? = null

    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH42Request) {
        model.stocks = stocks?.toMutableList()
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            // A null list sends an empty numRecords and no stock pairs, while an empty list sends
            // "0". Two stocks give numRecords=2, thjcd0, fcod0, thjcd1, fcod1, suffixed by list
            // index.
            add("numRecords" to (stocks?.size?.toString() ?: ""))
            stocks?.forEachIndexed { idx, s ->
                add("thjcd$idx" to (s.searchMarketType?.htsValue ?: ""))
                val code = s.code
                code.htsValue()
                add("fcod$idx" to code)
            }
        }
    }
}

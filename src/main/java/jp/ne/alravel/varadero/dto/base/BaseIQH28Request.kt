/*
 * Describes the IQH28 gateway request: filter, sort and paging fields that copyTo copies onto
 * another instance and toGwRequestBody turns into ten named pairs in declaration order. String
 * fields go through htsValue, the two BigDecimal amounts through decimalToString and recordCount
 * through intToString; a null field is sent as an empty string instead of being left out.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.decimalToString
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString
import java.math.BigDecimal

// IQH28
abstract class BaseIQH28Request : Dto<BaseIQH28Request>, GwRequest {
    /** カテゴリ区分 */
    open var categoryKbn: String? = null

    open var cutoffMonth: String? = null

    /** 下限投資金額 */
    open var minInvestment: BigDecimal? = null

    /** 上限投資金額 */
    open var maxInvestment: BigDecimal? = null

    open var mgnKbn: String? = null

    open var stockQuantityFlag: String? = null

    /** ソートキー */
    open var sortKey: String? = null

    /** ソート順 */
    open var sortOrder: String? = null

    /** レコード数 */
    open var recordCount: Int? = null

    /** 次キー */
    open var nextKey: String? = null

    override fun copyTo(model: BaseIQH28Request) {
        model.categoryKbn = categoryKbn
        model.cutoffMonth = cutoffMonth
        // BigDecimal is immutable, so the two instances sharing these amount objects cannot change
        // each other's values.
        model.minInvestment = minInvestment
        model.maxInvestment = maxInvestment
        model.mgnKbn = mgnKbn
        model.stockQuantityFlag = stockQuantityFlag
        model.sortKey = sortKey
        model.sortOrder = sortOrder
        model.recordCount = recordCount
        model.nextKey = nextKey
    }

    override val gwRequestId: String = API_ID
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val registry = ArrayList<Pair<String, String>>()
        registry += ("categoryKbn" to (categoryKbn?.let { it.htsValue() } ?: ""))
        registry += ("cutoffMonth" to (cutoffMonth?.let { it.htsValue() } ?: ""))
        // The two amounts are not compared here, so a minimum above the maximum is sent as it is.
        registry += ("minInvestment" to (minInvestment?.let { it.decimalToString() } ?: ""))
        registry += ("maxInvestment" to (maxInvestment?.let { it.decimalToString() } ?: ""))
        registry += ("mgnKbn" to (mgnKbn?.let { it.htsValue() } ?: ""))
        registry += ("stockQuantityFlag" to (stockQuantityFlag?.let { it.htsValue() } ?: ""))
        registry += ("sortKey" to (sortKey?.let { it.htsValue() } ?: ""))
        registry += ("sortOrder" to (sortOrder?.let { it.htsValue() } ?: ""))
        // A null recordCount gives an empty value, not a zero.
        registry += ("recordCount" to (recordCount?.let { it.intToString() } ?: ""))
        // The pairs follow the field declarations, so moving a line here changes the order of the
        // request body.
        registry += ("nextKey" to (nextKey?.let { it.htsValue() } ?: ""))
        return registry
    }

    companion object {
        const val API_ID = "IQH28"
    }
}

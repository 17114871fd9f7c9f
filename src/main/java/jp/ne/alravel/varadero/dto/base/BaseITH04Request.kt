/*
 * Holds the fields of an ITH04 gateway request and flattens them into an ordered list of
 * name/value pairs for the request body. Each margin position detail adds a block of five indexed
 * entries. Concrete subclasses supply the instance type. copyTo moves every field onto another
 * instance. A null field is sent as an empty string rather than dropped, so every fixed name
 * always appears in the body.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement

abstract class BaseITH04Request : Dto<BaseITH04Request>, GwRequest {
    /**
     * Holds the same literal as API_ID in the companion object.
     */
    override val gwRequestId: String = "ITH04"

    var branchCD: String? = null
    var accountCD: String? = null
    var pinNo: String? = null
    var dscrCD: String? = null
    var marketCD: String? = null
    var spAccKbn: String? = null
    var tradeKbn: String? = null
    var orderPrice: BigDecimal? = null
    var validKigen: String? = null
    var execcond: String? = null
    var orderNominal: BigDecimal? = null
    /**
     * Each element becomes five indexed entries in toGwRequestBody. When the list is null, no
     * detail entries are written and numRecords is empty.
     */
    var marginPositionDetailsList: MutableList<OrderInputMarginBalanceElement>? = null
    var conditionKbn: String? = null
    var condCancelCorrectKbn: String? = null
    var triggerPrice: BigDecimal? = null
    var correctReservePrice: BigDecimal? = null
    var orderCheckKey: String? = null

    companion object {
        const val API_ID = "ITH04"
    }

    override fun copyTo(model: BaseITH04Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.pinNo = this.pinNo
        model.dscrCD = this.dscrCD
        model.marketCD = this.marketCD
        model.spAccKbn = this.spAccKbn
        model.tradeKbn = this.tradeKbn
        model.orderPrice = this.orderPrice
        model.validKigen = this.validKigen
        model.execcond = this.execcond
        model.orderNominal = this.orderNominal
        // toMutableList builds a new list, so adding to or removing from one instance's list
        // leaves the other's unchanged. The elements themselves are still shared references.
        model.marginPositionDetailsList = this.marginPositionDetailsList?.toMutableList()
        model.conditionKbn = this.conditionKbn
        model.condCancelCorrectKbn = this.condCancelCorrectKbn
        model.triggerPrice = this.triggerPrice
        model.correctReservePrice = this.correctReservePrice
        model.orderCheckKey = this.orderCheckKey
    }

    /**
     * Entries come out in the order of the add calls. The per-detail blocks sit between
     * orderNominal and conditionKbn.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        list.add("branchCD" to (branchCD?.htsValue() ?: ""))
        list.add("accountCD" to (accountCD?.htsValue() ?: ""))
        list.add("pinNo" to (pinNo?.htsValue() ?: ""))
        list.add("dscrCD" to (dscrCD?.htsValue() ?: ""))
        list.add("marketCD" to (marketCD?.htsValue() ?: ""))
        list.add("spAccKbn" to (spAccKbn?.htsValue() ?: ""))
        list.add("tradeKbn" to (tradeKbn?.htsValue() ?: ""))
        list.add("orderPrice" to (orderPrice?.htsValue() ?: ""))
        list.add("validKigen" to (validKigen?.htsValue() ?: ""))
        list.add("execcond" to (execcond?.htsValue() ?: ""))
        list.add("orderNominal" to (orderNominal?.htsValue() ?: ""))
        // A null list gives an empty numRecords, and an empty list gives "0" with no detail
        // entries. For example, two elements give "2", followed by marginNO0 through qotTradeDT0
        // and then marginNO1 through qotTradeDT1.
        list.add("numRecords" to (marginPositionDetailsList?.size?.toString() ?: ""))
        // The zero-based index is appended directly to each name, so the first detail's names end
        // in 0.
        marginPositionDetailsList?.forEachIndexed { i, elem ->
            list.add("marginNO${i}" to (elem.marginNO?.htsValue() ?: ""))
            list.add("qotNominal${i}" to (elem.qotNominal?.htsValue() ?: ""))
            list.add("qotMarketCd${i}" to (elem.qotMarketCd?.htsValue() ?: ""))
            list.add("qotTradePrice${i}" to (elem.qotTradePrice?.htsValue() ?: ""))
            list.add("qotTradeDT${i}" to (elem.qotTradeDT?.htsValue() ?: ""))
        }
        list.add("conditionKbn" to (conditionKbn?.htsValue() ?: ""))
        list.add("condCancelCorrectKbn" to (condCancelCorrectKbn?.htsValue() ?: ""))
        list.add("triggerPrice" to (triggerPrice?.htsValue() ?: ""))
        list.add("correctReservePrice" to (correctReservePrice?.htsValue() ?: ""))
        list.add("orderCheckKey" to (orderCheckKey?.htsValue() ?: ""))
        return list
    }
}

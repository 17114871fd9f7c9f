/*
 * Carries an ITH05 gateway request and flattens it into ordered string key/value pairs. Fields are
 * set by the caller or through fillRequestFromJsonObject, and copyTo duplicates them onto another
 * request. toGwRequestBody writes each nested list as a size entry followed by per-element keys
 * suffixed with the zero-based element index. Each null becomes an empty string, so every scalar
 * key and each list's size key appear even when unset.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.CrossOrderInfo
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

/**
 * Implementing GwRequest makes gwRequestId and toGwRequestBody the members that supply the
 * request's id and body, and subclasses inherit the ITH05 id.
 */
abstract class BaseITH05Request : Dto<BaseITH05Request>, GwRequest {
    var apiKbn: String? = null
    var pinNo: String? = null
    var dscrCd: String? = null
    /**
     * toGwRequestBody serializes only spAccKbn and tradeKbn from each CrossOrderInfo.
     */
    var crossOrderInfoList: MutableList<CrossOrderInfo>? = null
    var orderNominal: BigDecimal? = null
    var orderPrice: BigDecimal? = null
    var summaryRefundFlg: String? = null
    var plInfoFlg: String? = null
    var specifiedRefund: String? = null
    var marginPositionDetailsList: MutableList<MarginPositionDetail>? = null
    var clearCrossFlg: String? = null
    var clearCrossOrderDt: Date? = null
    var orderCheckKey: String? = null

    companion object {
        /**
         * gwRequestId returns this value for this class and for every subclass that does not
         * override it.
         */
        const val API_ID = "ITH05"
    }

    // Copy
    fun copyTo(o: Any?) {
        // A null or mistyped argument makes the cast throw before anything is copied.
        copyTo(o as BaseITH05Request)
    }

    override fun copyTo(model: BaseITH05Request) {
        model.apiKbn = this.apiKbn
        model.pinNo = this.pinNo
        model.dscrCd = this.dscrCd
        // Both lists are rebuilt, so the target gets its own containers but shares the element
        // objects with the source.
        model.crossOrderInfoList = this.crossOrderInfoList?.toMutableList()
        model.orderNominal = this.orderNominal
        model.orderPrice = this.orderPrice
        model.summaryRefundFlg = this.summaryRefundFlg
        model.plInfoFlg = this.plInfoFlg
        model.specifiedRefund = this.specifiedRefund
        model.marginPositionDetailsList = this.marginPositionDetailsList?.toMutableList()
        model.clearCrossFlg = this.clearCrossFlg
        // The Date is assigned by reference, so source and target share one mutable object.
        model.clearCrossOrderDt = this.clearCrossOrderDt
        model.orderCheckKey = this.orderCheckKey
    }

    override val gwRequestId: String get() = API_ID

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Delegates entirely to the inherited implementation and adds no parsing of its own.
        super.fillRequestFromJsonObject(json)
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        // Pairs are appended in declaration order, and each list's entries follow directly after
        // its size key.
        val params = arrayListOf<Pair<String, String>>()

        params.add("apiKbn" to (this.apiKbn?.htsValue() ?: ""))
        params.add("pinNo" to (this.pinNo?.htsValue() ?: ""))
        params.add("dscrCd" to (this.dscrCd?.htsValue() ?: ""))
        // A null list gives an empty size and no indexed keys, while an empty list gives "0" and
        // likewise no indexed keys. Example: two entries yield crossOrderInfoListSize=2, then
        // spAccKbn0, tradeKbn0, spAccKbn1, tradeKbn1.
        params.add("crossOrderInfoListSize" to (this.crossOrderInfoList?.size?.toString() ?: ""))
        this.crossOrderInfoList?.forEachIndexed { index, crossOrderInfo ->
            params.add(("spAccKbn" + index) to (crossOrderInfo.spAccKbn?.htsValue() ?: ""))
            params.add(("tradeKbn" + index) to (crossOrderInfo.tradeKbn?.htsValue() ?: ""))
        }
        params.add("orderNominal" to (this.orderNominal?.htsValue() ?: ""))
        params.add("orderPrice" to (this.orderPrice?.htsValue() ?: ""))
        params.add("summaryRefundFlg" to (this.summaryRefundFlg?.htsValue() ?: ""))
        params.add("plInfoFlg" to (this.plInfoFlg?.htsValue() ?: ""))
        params.add("specifiedRefund" to (this.specifiedRefund?.htsValue() ?: ""))
        // Each detail contributes five keys that share one index. For example, three details give
        // the size "3" followed by fifteen pairs, from qotMarginNo0 through qotTradeDt2.
        params.add("marginPositionDetailsListSize" to (this.marginPositionDetailsList?.size?.toString() ?: ""))
        this.marginPositionDetailsList?.forEachIndexed { index, marginPositionDetail ->
            params.add(("qotMarginNo" + index) to (marginPositionDetail.qotMarginNo?.htsValue() ?: ""))
            params.add(("qotNominal" + index) to (marginPositionDetail.qotNominal?.htsValue() ?: ""))
            params.add(("qotMarketCd" + index) to (marginPositionDetail.qotMarketCd?.htsValue() ?: ""))
            params.add(("qotTradePrice" + index) to (marginPositionDetail.qotTradePrice?.htsValue() ?: ""))
            params.add(("qotTradeDt" + index) to (marginPositionDetail.qotTradeDt?.htsValue() ?: ""))
        }
        params.add("clearCrossFlg" to (this.clearCrossFlg?.htsValue() ?: ""))
        // The date goes through htsValue like every other field, so its text format comes from
        // that extension and not from this method.
        params.add("clearCrossOrderDt" to (this.clearCrossOrderDt?.htsValue() ?: ""))
        params.add("orderCheckKey" to (this.orderCheckKey?.htsValue() ?: ""))

        return params
    }
}

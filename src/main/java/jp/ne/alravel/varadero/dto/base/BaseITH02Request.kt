/*
 * Holds the fields of an ITH02 gateway request and turns them into an ordered list of name and
 * value pairs. String fields go through htsValue and BigDecimal amounts through htsDecimalValue,
 * and a null field becomes an empty string. gwRequestId is fixed from API_ID for every instance.
 * copyTo moves the request fields between instances but not the request ID, which is a val.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsDecimalValue
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseITH02Request : Dto<BaseITH02Request>, GwRequest {
    /**
     * API_ID lives in the companion so callers can use the ID without an instance. This property
     * exposes the same value through GwRequest.
     */
    override val gwRequestId: String = API_ID
    var branchCD: String? = null
    var accountCD: String? = null
    var pinNo: String? = null
    var dscrCD: String? = null
    var marketCD: String? = null
    var spAccKbn: String? = null
    var tradeKbn: String? = null
    /**
     * The five BigDecimal fields are orderNominal, orderPrice, triggerPrice, correctReservePrice,
     * profitWidth and lossWidth, and they are the only ones formatted with htsDecimalValue in
     * toGwRequestBody.
     */
    var orderNominal: BigDecimal? = null
    var orderPrice: BigDecimal? = null
    var validKigen: String? = null
    var execcond: String? = null
    var conditionKbn: String? = null
    var condCancelCorrectKbn: String? = null
    var triggerPrice: BigDecimal? = null
    var correctReservePrice: BigDecimal? = null
    var paymentReserveKbn: String? = null
    var paymentReCancelCorrectKbn: String? = null
    var profitWidth: BigDecimal? = null
    var lossWidth: BigDecimal? = null
    var paymentReserveValidTermKbn: String? = null
    var paymentReserveExecCondCD: String? = null
    var orderCheckKey: String? = null

    companion object {
        const val API_ID: String = "ITH02"
    }

    /**
     * Copies each of the 22 var fields by hand. A field added to the class must be added here and
     * in toGwRequestBody, or copies and requests will silently drop it.
     */
    override fun copyTo(model: BaseITH02Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.pinNo = pinNo
        model.dscrCD = dscrCD
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.tradeKbn = tradeKbn
        model.orderNominal = orderNominal
        model.orderPrice = orderPrice
        model.validKigen = validKigen
        model.execcond = execcond
        model.conditionKbn = conditionKbn
        model.condCancelCorrectKbn = condCancelCorrectKbn
        model.triggerPrice = triggerPrice
        model.correctReservePrice = correctReservePrice
        model.paymentReserveKbn = paymentReserveKbn
        model.paymentReCancelCorrectKbn = paymentReCancelCorrectKbn
        model.profitWidth = profitWidth
        model.lossWidth = lossWidth
        model.paymentReserveValidTermKbn = paymentReserveValidTermKbn
        model.paymentReserveExecCondCD = paymentReserveExecCondCD
        model.orderCheckKey = orderCheckKey
    }

    /**
     * Every key is always present, so the body has exactly 22 pairs in the order written here. A
     * null field is sent with an empty value rather than left out, so leaving a field null still
     * sends its name.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        return buildList {
            // An empty string stands for a null field only after htsValue is skipped; a non-null
            // field always passes through htsValue first.
            add("branchCD" to (branchCD?.htsValue() ?: ""))
            add("accountCD" to (accountCD?.htsValue() ?: ""))
            add("pinNo" to (pinNo?.htsValue() ?: ""))
            add("dscrCD" to (dscrCD?.htsValue() ?: ""))
            add("marketCD" to (marketCD?.htsValue() ?: ""))
            add("spAccKbn" to (spAccKbn?.htsValue() ?: ""))
            add("tradeKbn" to (tradeKbn?.htsValue() ?: ""))
            add("orderNominal" to (orderNominal?.htsDecimalValue() ?: ""))
            add("orderPrice" to (orderPrice?.htsDecimalValue() ?: ""))
            add("validKigen" to (validKigen?.htsValue() ?: ""))
            add("execcond" to (execcond?.htsValue() ?: ""))
            add("conditionKbn" to (conditionKbn?.htsValue() ?: ""))
            add("condCancelCorrectKbn" to (condCancelCorrectKbn?.htsValue() ?: ""))
            add("triggerPrice" to (triggerPrice?.htsDecimalValue() ?: ""))
            add("correctReservePrice" to (correctReservePrice?.htsDecimalValue() ?: ""))
            add("paymentReserveKbn" to (paymentReserveKbn?.htsValue() ?: ""))
            add("paymentReCancelCorrectKbn" to (paymentReCancelCorrectKbn?.htsValue() ?: ""))
            add("profitWidth" to (profitWidth?.htsDecimalValue() ?: ""))
            add("lossWidth" to (lossWidth?.htsDecimalValue() ?: ""))
            add("paymentReserveValidTermKbn" to (paymentReserveValidTermKbn?.htsValue() ?: ""))
            add("paymentReserveExecCondCD" to (paymentReserveExecCondCD?.htsValue() ?: ""))
            add("orderCheckKey" to (orderCheckKey?.htsValue() ?: ""))
        }
    }
}

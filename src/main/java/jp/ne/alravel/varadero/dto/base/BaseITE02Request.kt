/*
 * Holds the fields of an ITE02 gateway order request as nullable strings that a caller sets before
 * sending. toGwRequestBody turns them into an ordered list of name/value pairs, and copyTo moves
 * every field value onto another instance of the same base type. Subclasses inherit the fields,
 * the request id and both conversions unchanged.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseITE02Request: Dto<BaseITE02Request>, GwRequest {

    /**
     * Must stay equal to API_ID in the companion, since both are separate literals and editing one
     * does not update the other.
     */
    override val gwRequestId: String = "ITE02"

    /**口座支店コード */
    var branchCD: String?  = null
    /**口座番号 */
    var accountCD: String?  = null
    /**PINNO */
    var pinNo: String?  = null
    /**親注文番号 */
    var orderNo: String?  = null
    /**D掲示コード */
    var dscrCD: String?  = null
    /**市場コード */
    var marketCD: String?  = null
    /**特定口座区分 */
    var spAccKbn: String?  = null
    /**取引区分 */
    var tradeKbn: String?  = null
    /**取消訂正区分 */
    var cancelCorrectKbn: String?  = null
    /**課税取引区分 */
    var taxKbn: String?  = null
    /**発注数量 */
    var orderNominal: String?  = null
    /**発注単価 */
    var orderPrice : String?  = null
    /**有効期限 */
    var validKigen: String?  = null
    /**執行条件 */
    var execcond: String?  = null
    /**条件区分 */
    var conditionKbn: String?  = null
    /**条件取消訂正区分 */
    var condCancelCorrectKbn: String?  = null
    /**予約トリガー価格 */
    var triggerPrice: String?  = null
    /**訂正予約価格 */
    var correctReservePrice: String?  = null
    /**条件付注文時状態 */
    var condOrderSts: String?  = null
    /**決済逆指値 予約分割区分 */
    var paymentReserveKbn: String?  = null
    /**決済逆指値 予約取消訂正区分 */
    var paymentReCancelCorrectKbn: String?  = null
    /**決済逆指値 利幅 */
    var profitWidth: String?  = null
    /**決済逆指値 損幅 */
    var lossWidth: String?  = null
    /**決済逆指値 予約執行条件CD */
    var paymentReserveExecCondCD: String?  = null

    /**
     * Always returns exactly 24 pairs in the order of the fields below, whatever is null, so the
     * receiver can rely on every key being present. Each pair's key is the field's own name.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val body = mutableListOf<Pair<String,String>>()

        // A null field is sent as an empty string and never passed to htsValue. For example, pinNo
        // = null yields "pinNo" to "", while a set pinNo is sent as its htsValue() result.
        var value = branchCD ?.htsValue() ?: ""
        body.add("branchCD" to value)
        value = accountCD ?.htsValue() ?: ""
        body.add("accountCD" to value)
        value = pinNo ?.htsValue() ?: ""
        body.add("pinNo" to value)
        value = orderNo ?.htsValue() ?: ""
        body.add("orderNo" to value)
        value = dscrCD ?.htsValue() ?: ""
        body.add("dscrCD" to value)
        value = marketCD ?.htsValue() ?: ""
        body.add("marketCD" to value)
        value = spAccKbn ?.htsValue() ?: ""
        body.add("spAccKbn" to value)
        value = tradeKbn ?.htsValue() ?: ""
        body.add("tradeKbn" to value)
        value = cancelCorrectKbn ?.htsValue() ?: ""
        body.add("cancelCorrectKbn" to value)
        value = taxKbn ?.htsValue() ?: ""
        body.add("taxKbn" to value)
        value = orderNominal ?.htsValue() ?: ""
        body.add("orderNominal" to value)
        value = orderPrice ?.htsValue() ?: ""
        body.add("orderPrice" to value)
        value = validKigen ?.htsValue() ?: ""
        body.add("validKigen" to value)
        value = execcond ?.htsValue() ?: ""
        body.add("execcond" to value)
        value = conditionKbn ?.htsValue() ?: ""
        body.add("conditionKbn" to value)
        value = condCancelCorrectKbn ?.htsValue() ?: ""
        body.add("condCancelCorrectKbn" to value)
        value = triggerPrice ?.htsValue() ?: ""
        body.add("triggerPrice" to value)
        value = correctReservePrice ?.htsValue() ?: ""
        body.add("correctReservePrice" to value)
        value = condOrderSts ?.htsValue() ?: ""
        body.add("condOrderSts" to value)
        value = paymentReserveKbn ?.htsValue() ?: ""
        body.add("paymentReserveKbn" to value)
        value = paymentReCancelCorrectKbn ?.htsValue() ?: ""
        body.add("paymentReCancelCorrectKbn" to value)
        value = profitWidth ?.htsValue() ?: ""
        body.add("profitWidth" to value)
        value = lossWidth ?.htsValue() ?: ""
        body.add("lossWidth" to value)
        value = paymentReserveExecCondCD ?.htsValue() ?: ""
        body.add("paymentReserveExecCondCD" to value)
        // The list keeps insertion order, so moving an add line changes the order of the sent
        // body.
        return body
    }

    /**
     * Casts unchecked, so any argument that is not a BaseITE02Request throws ClassCastException
     * instead of being ignored.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseITE02Request)
    }

    /**
     * Overwrites all 24 fields on model, nulls included, so a null here clears the target's value
     * rather than keeping it. gwRequestId is a val and is not copied.
     */
    override fun copyTo(model: BaseITE02Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.pinNo = this.pinNo
        model.orderNo = this.orderNo
        model.dscrCD = this.dscrCD
        model.marketCD = this.marketCD
        model.spAccKbn = this.spAccKbn
        model.tradeKbn = this.tradeKbn
        model.cancelCorrectKbn = this.cancelCorrectKbn
        model.taxKbn = this.taxKbn
        model.orderNominal = this.orderNominal
        model.orderPrice  = this.orderPrice
        model.validKigen = this.validKigen
        model.execcond = this.execcond
        model.conditionKbn = this.conditionKbn
        model.condCancelCorrectKbn = this.condCancelCorrectKbn
        model.triggerPrice = this.triggerPrice
        model.correctReservePrice = this.correctReservePrice
        model.condOrderSts = this.condOrderSts
        model.paymentReserveKbn = this.paymentReserveKbn
        model.paymentReCancelCorrectKbn = this.paymentReCancelCorrectKbn
        model.profitWidth = this.profitWidth
        model.lossWidth = this.lossWidth
        model.paymentReserveExecCondCD = this.paymentReserveExecCondCD
    }

    companion object {
        /**
         * Lets callers read the id without an instance.
         */
        const val API_ID: String = "ITE02"
    }


}

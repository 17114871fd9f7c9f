/*
 * Defines the mutable fields of an ITE04 gateway request as nullable strings, turns them into an
 * ordered list of name/value pairs for the gateway body, and copies them onto another instance of
 * the same base type. Callers set the fields and then call toGwRequestBody. The identifier sent
 * with the request comes from the companion constant. The body and the copy cover the same 24
 * fields in the same order.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

/**
 * ITE04 のリクエストDTO
 */
abstract class BaseITE04Request : GwRequest, Dto<BaseITE04Request> {

    /**
     * Set from API_ID for each instance, so every subclass reports ITE04 unless it overrides this
     * property again.
     */
    override val gwRequestId: String = API_ID

    /** 支店コード */
    var branchCD: String? = null

    /** 口座番号 */
    var accountCD: String? = null

    /** PIN番号 */
    var pinNo: String? = null

    /** 注文番号 */
    var orderNo: String? = null

    /** 銘柄コード */
    var dscrCD: String? = null

    /** 市場コード */
    var marketCD: String? = null

    /** 特定口座区分 */
    var spAccKbn: String? = null

    /** 取引区分 */
    var tradeKbn: String? = null

    /** 訂正取消区分 */
    var cancelCorrectKbn: String? = null

    /** 税制区分 */
    var taxKbn: String? = null

    /** 注文数量 */
    var orderNominal: String? = null

    /** 注文価格 */
    var orderPrice: String? = null

    /** 有効期限 */
    var validKigen: String? = null

    /** 執行条件 */
    var execcond: String? = null

    /** 条件毎注文区分 */
    var conditionKbn: String? = null

    /** 条件毎訂正取消区分 */
    var condCancelCorrectKbn: String? = null

    /** トリガー価格 */
    var triggerPrice: String? = null

    /** 訂正逆指値価格 */
    var correctReservePrice: String? = null

    /** 条件毎注文状態 */
    var condOrderSts: String? = null

    /** 決済予約区分 */
    var paymentReserveKbn: String? = null

    /** 決済予約訂正取消区分 */
    var paymentReCancelCorrectKbn: String? = null

    /** 利益幅 */
    var profitWidth: String? = null

    /** 損失幅 */
    var lossWidth: String? = null

    /** 決済予約執行条件コード */
    var paymentReserveExecCondCD: String? = null

    /**
     * Always yields 24 pairs, one per field, in declaration order, so the set of keys never
     * depends on which fields are set. A non-null value goes through htsValue. A null value skips
     * that call, and orEmpty sends an empty string instead: for example, orderNo = null gives
     * ("orderNo", "").
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        // null の項目は変換せず空文字で送る
        return arrayListOf(
            "branchCD" to branchCD?.htsValue().orEmpty(),
            "accountCD" to accountCD?.htsValue().orEmpty(),
            "pinNo" to pinNo?.htsValue().orEmpty(),
            "orderNo" to orderNo?.htsValue().orEmpty(),
            "dscrCD" to dscrCD?.htsValue().orEmpty(),
            "marketCD" to marketCD?.htsValue().orEmpty(),
            "spAccKbn" to spAccKbn?.htsValue().orEmpty(),
            "tradeKbn" to tradeKbn?.htsValue().orEmpty(),
            "cancelCorrectKbn" to cancelCorrectKbn?.htsValue().orEmpty(),
            "taxKbn" to taxKbn?.htsValue().orEmpty(),
            "orderNominal" to orderNominal?.htsValue().orEmpty(),
            "orderPrice" to orderPrice?.htsValue().orEmpty(),
            "validKigen" to validKigen?.htsValue().orEmpty(),
            "execcond" to execcond?.htsValue().orEmpty(),
            "conditionKbn" to conditionKbn?.htsValue().orEmpty(),
            "condCancelCorrectKbn" to condCancelCorrectKbn?.htsValue().orEmpty(),
            "triggerPrice" to triggerPrice?.htsValue().orEmpty(),
            "correctReservePrice" to correctReservePrice?.htsValue().orEmpty(),
            "condOrderSts" to condOrderSts?.htsValue().orEmpty(),
            "paymentReserveKbn" to paymentReserveKbn?.htsValue().orEmpty(),
            "paymentReCancelCorrectKbn" to paymentReCancelCorrectKbn?.htsValue().orEmpty(),
            "profitWidth" to profitWidth?.htsValue().orEmpty(),
            "lossWidth" to lossWidth?.htsValue().orEmpty(),
            "paymentReserveExecCondCD" to paymentReserveExecCondCD?.htsValue().orEmpty()
       )
    }

    /**
     * Untyped entry point for callers that hold only Any; the as cast throws ClassCastException
     * when o is not a BaseITE04Request.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseITE04Request)
    }

    /** 自身の値をモデルオブジェクトへコピーする */
    override fun copyTo(model: BaseITE04Request) {
// Overwrites all 24 fields of model with this object's values, nulls included, so a field left
// unset here clears the model's value; only the string references are assigned.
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
model.orderPrice = this.orderPrice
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
// Keep this list in step with the fields and with toGwRequestBody: a field added to the class but
// not here is left unchanged on the model.
model.paymentReserveExecCondCD = this.paymentReserveExecCondCD

    }

    companion object {
        /**
         * Gateway API identifier used as gwRequestId for every ITE04 request.
         */
        const val API_ID: String = "ITE04"
    }

}

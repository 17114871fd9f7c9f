/*
 * Holds one IQH54 request-detail record of string fields for a transfer-out payment: destination
 * bank, branch and account, the amount, commission and tax, the settlement and timing values, and
 * the payment status. Values move between instances only through copyTo, which writes every field
 * of this object onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/** 出庫・移管状況照会 請求明細 (IQH54) */
abstract class BaseIQH54ChangeInSts : Dto<BaseIQH54ChangeInSts> {
    var changeInCashBankCd: String? = null        // 振込先銀行コード
    var changeInCashBankName: String? = null      // 振込先銀行名
    var changeInCashBranchCd: String? = null      // 振込先支店コード
    var changeInCashBranchName: String? = null    // 振込先支店名
    var changeInCashAccKbn: String? = null        // 振込先口座種別
    var changeInCashAccNo: String? = null         // 振込先口座番号
    var inCashAmt: String? = null                 // 出庫代払い金額
    var changeCommission: String? = null          // 移管手数料
    var consumptionTax: String? = null            // 消費税
    var tmpInCashAcDt: String? = null             // 出庫代受渡日
    var inCashReqDtTm: String? = null             // 出庫代請求日時
    var resultRecDtTm: String? = null             // 結果通知日時
    var changeInCashSts: String? = null           // 出庫代払い状況

    /**
     * Untyped entry point for copyTo; the cast throws if the argument is null or not a
     * BaseIQH54ChangeInSts, so callers must pass a matching instance.
     */
    fun copyTo(o: Any?) = copyTo(o as BaseIQH54ChangeInSts)

    /**
     * Assigns all thirteen fields, nulls included, so any value the target already held is
     * overwritten rather than merged.
     */
    override fun copyTo(model: BaseIQH54ChangeInSts) {
        model.changeInCashBankCd    = changeInCashBankCd
        model.changeInCashBankName  = changeInCashBankName
        model.changeInCashBranchCd  = changeInCashBranchCd
        model.changeInCashBranchName= changeInCashBranchName
        model.changeInCashAccKbn    = changeInCashAccKbn
        model.changeInCashAccNo     = changeInCashAccNo
        model.inCashAmt             = inCashAmt
        model.changeCommission      = changeCommission
        model.consumptionTax        = consumptionTax
        model.tmpInCashAcDt         = tmpInCashAcDt
        model.inCashReqDtTm         = inCashReqDtTm
        model.resultRecDtTm         = resultRecDtTm
        model.changeInCashSts       = changeInCashSts
    }
}

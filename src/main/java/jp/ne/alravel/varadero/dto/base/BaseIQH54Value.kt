/*
 * Holds one order record as nullable strings, with no parsing or checks, so amounts, dates and
 * codes stay exactly as set. Its only behaviour is copyTo, which passes the values to another
 * instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH54Value: Dto<BaseIQH54Value> {
    var orderNo: String? = null
    var receiptDtTm: String? = null
    var valueDt: String? = null
    var orderAmount: String? = null
    var amount: String? = null
    var commission: String? = null
    var consumptionTax: String? = null
    /**
     * 銀行・金庫コード
     */
    var bankCd: String? = null
    /**
     * 銀行・金庫名称
     */
    var bankName: String? = null
    /**
     * 店舗コード
     */
    var branchCd: String? = null
    /**
     * 店舗名称
     */
    var branchName: String? = null
    var branchAddCd: String? = null
    var branchCloseKbn: String? = null
    var orderStsKbn: String? = null
    var diminutionKbn: String? = null
    var cancelKbn: String? = null
    var departCd: String? = null
    var accountCd: String? = null

    /**
     * Overwrites all 18 fields of model, nulls included, so a target field set earlier is cleared
     * when the source field is null. A field added to the class must also be added here, or it
     * will not be copied.
     */
    override fun copyTo(model: BaseIQH54Value) {
        model.orderNo = orderNo
        model.receiptDtTm = receiptDtTm
        model.valueDt = valueDt
        model.orderAmount = orderAmount
        model.amount = amount
        model.commission = commission
        model.consumptionTax = consumptionTax
        model.bankCd = bankCd
        model.bankName = bankName
        model.branchCd = branchCd
        model.branchName = branchName
        model.branchAddCd = branchAddCd
        model.branchCloseKbn = branchCloseKbn
        model.orderStsKbn = orderStsKbn
        model.diminutionKbn = diminutionKbn
        model.cancelKbn = cancelKbn
        model.departCd = departCd
        model.accountCd = accountCd
    }

}

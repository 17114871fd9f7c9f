/*
 * Holds an account's client names, branch and account codes, account-opening and tax flags, option
 * amounts and attached document and deficiency lists as nullable, serializable properties. The two
 * copyTo overloads push every one of these values onto another BaseAccount. The Any? entry casts
 * its argument and forwards it to the typed copy, which assigns the values field by field.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.models.DeficiencyInfo
import jp.ne.alravel.varadero.models.ElectronicDocInfo

/**
 * Every property is open, nullable and null by default, so a new instance carries no data until
 * its fields are set or filled through copyTo.
 */
abstract class BaseAccount : Serializable {
    open var accountCD: String? = null
    open var branchCD: String? = null
    open var clientName: String? = null
    open var clientNameKana: String? = null
    open var condOrderAccOpenFlg: String? = null
    open var dayFutOrderFlg: String? = null
    open var dayMarginTradeAccOpenFlg: String? = null
    open var deficiencyInfoList: List<DeficiencyInfo>? = null
    open var electronicDocInfoList: List<ElectronicDocInfo>? = null
    open var futureTradeAccOpenFlg: String? = null
    open var gnlMarginTradeAccOpenFlg: String? = null
    open var idNumberReceptSts: String? = null
    open var indiviCorpKbn: String? = null
    open var juniorNisaAccKbn: String? = null
    open var marginTradeAccOpenFlg: String? = null
    open var mrgSpAccOpenFlg: String? = null
    open var mrgTrfTaxKbn: String? = null
    open var nightBatchFlg: String? = null
    open var nisaAccOpenFlg: String? = null
    open var nisaTypeKbn: String? = null
    open var opTradeAccOpenFlg: String? = null
    /**
     * The option amounts are BigDecimal, but optionSumAmt is a String, so it has to be converted
     * before it can join arithmetic with them.
     */
    open var optionAddCashAmt: BigDecimal? = null
    open var optionAddMarginAmt: BigDecimal? = null
    open var optionLimitDt: Date? = null
    open var optionMaxAddAmt: BigDecimal? = null
    open var optionSumAmt: String? = null
    open var prevLoginDT: Date? = null
    open var stkSpAccOpenFlg: String? = null
    open var stkTrfTaxKbn: String? = null

    // Untyped entry point; delegates to the typed copy.
    open fun copyTo(o: Any?) {
        // Throws when o is null or not a BaseAccount, because the cast is the unchecked as form
        // rather than as?.
        copyTo(o as BaseAccount)
    }

    /**
     * Overwrites all 29 properties of model with this object's values, nulls included, so any
     * field left unset here clears the target's value. Dates and lists are assigned by reference,
     * so both objects end up holding the same Date and List instances.
     */
    open fun copyTo(model: BaseAccount) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.indiviCorpKbn = this.indiviCorpKbn
        model.marginTradeAccOpenFlg = this.marginTradeAccOpenFlg
        model.gnlMarginTradeAccOpenFlg = this.gnlMarginTradeAccOpenFlg
        model.stkSpAccOpenFlg = this.stkSpAccOpenFlg
        model.stkTrfTaxKbn = this.stkTrfTaxKbn
        model.mrgSpAccOpenFlg = this.mrgSpAccOpenFlg
        model.mrgTrfTaxKbn = this.mrgTrfTaxKbn
        model.futureTradeAccOpenFlg = this.futureTradeAccOpenFlg
        model.opTradeAccOpenFlg = this.opTradeAccOpenFlg
        model.dayMarginTradeAccOpenFlg = this.dayMarginTradeAccOpenFlg
        model.condOrderAccOpenFlg = this.condOrderAccOpenFlg
        model.dayFutOrderFlg = this.dayFutOrderFlg
        model.nisaAccOpenFlg = this.nisaAccOpenFlg
        model.juniorNisaAccKbn = this.juniorNisaAccKbn
        model.clientNameKana = this.clientNameKana
        model.clientName = this.clientName
        model.idNumberReceptSts = this.idNumberReceptSts
        model.prevLoginDT = this.prevLoginDT
        model.nisaTypeKbn = this.nisaTypeKbn
        model.optionLimitDt = this.optionLimitDt
        model.optionAddMarginAmt = this.optionAddMarginAmt
        model.optionAddCashAmt = this.optionAddCashAmt
        model.optionMaxAddAmt = this.optionMaxAddAmt
        model.optionSumAmt = this.optionSumAmt
        model.nightBatchFlg = this.nightBatchFlg
        model.electronicDocInfoList = this.electronicDocInfoList
        model.deficiencyInfoList = this.deficiencyInfoList
    }
}

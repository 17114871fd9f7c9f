/*
 * Turns a gateway response body, a flat list of string values, into the Account held on this
 * response, and copies that account onto another instance of the same response type.
 * fillGwResponse walks the list with one iterator in a fixed order: the scalar account fields,
 * then two counted repeating groups, then the trailing option and batch fields. Each read after a
 * group therefore depends on that group consuming exactly its own values. copyTo builds a fresh
 * Account on the target, so the two responses never share one account object.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.DeficiencyInfo
import jp.ne.alravel.varadero.models.ElectronicDocInfo

abstract class BaseIAH09Response : Dto<BaseIAH09Response>, GwResponse {

    /**
     * Defaults to EMPTY so it is non-null before the gateway layer assigns it; copyTo does not
     * carry it over to the target.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * 口座情報
     */
    var account = Account()

    /**
     * Replaces the target's account with a new Account before filling it, so later changes to one
     * response's account do not reach the other. The fields copied here match the fields read by
     * fillGwResponse, so a field added to Account needs a line in both methods.
     */
    override fun copyTo(model: BaseIAH09Response) {

        model.account = Account()
        model.account.apply {
            branchCD = this@BaseIAH09Response.account.branchCD
            accountCD = this@BaseIAH09Response.account.accountCD
            indiviCorpKbn = this@BaseIAH09Response.account.indiviCorpKbn
            marginTradeAccOpenFlg = this@BaseIAH09Response.account.marginTradeAccOpenFlg
            gnlMarginTradeAccOpenFlg = this@BaseIAH09Response.account.gnlMarginTradeAccOpenFlg
            stkSpAccOpenFlg = this@BaseIAH09Response.account.stkSpAccOpenFlg
            stkTrfTaxKbn = this@BaseIAH09Response.account.stkTrfTaxKbn
            mrgSpAccOpenFlg = this@BaseIAH09Response.account.mrgSpAccOpenFlg
            mrgTrfTaxKbn = this@BaseIAH09Response.account.mrgTrfTaxKbn
            futureTradeAccOpenFlg = this@BaseIAH09Response.account.futureTradeAccOpenFlg
            opTradeAccOpenFlg = this@BaseIAH09Response.account.opTradeAccOpenFlg
            dayMarginTradeAccOpenFlg = this@BaseIAH09Response.account.dayMarginTradeAccOpenFlg
            condOrderAccOpenFlg = this@BaseIAH09Response.account.condOrderAccOpenFlg
            dayFutOrderFlg = this@BaseIAH09Response.account.dayFutOrderFlg
            nisaAccOpenFlg = this@BaseIAH09Response.account.nisaAccOpenFlg
            juniorNisaAccKbn = this@BaseIAH09Response.account.juniorNisaAccKbn
            clientNameKana = this@BaseIAH09Response.account.clientNameKana
            clientName = this@BaseIAH09Response.account.clientName
            idNumberReceptSts = this@BaseIAH09Response.account.idNumberReceptSts
            prevLoginDT = this@BaseIAH09Response.account.prevLoginDT
            nisaTypeKbn = this@BaseIAH09Response.account.nisaTypeKbn
            // toList gives the target its own list, but the ElectronicDocInfo and DeficiencyInfo
            // elements are the same objects in both responses; a null list stays null.
            electronicDocInfoList = this@BaseIAH09Response.account.electronicDocInfoList?.toList()
            deficiencyInfoList = this@BaseIAH09Response.account.deficiencyInfoList?.toList()
            optionLimitDt = this@BaseIAH09Response.account.optionLimitDt
            optionAddMarginAmt = this@BaseIAH09Response.account.optionAddMarginAmt
            optionAddCashAmt = this@BaseIAH09Response.account.optionAddCashAmt
            optionMaxAddAmt = this@BaseIAH09Response.account.optionMaxAddAmt
            optionSumAmt = this@BaseIAH09Response.account.optionSumAmt
            nightBatchFlg = this@BaseIAH09Response.account.nightBatchFlg
        }
    }

    override fun fillGwResponse(body: List<String>) {

        // Every read below, the loops included, shares this one iterator, so values are consumed
        // strictly by position and the statement order here is the order of values in the body.
        val iterator = body.iterator()

        with(StringParsers) {
            account.branchCD = iterator.nextValueOrEmpty().nonEmpty()
            account.accountCD = iterator.nextValueOrEmpty().nonEmpty()
            account.indiviCorpKbn = iterator.nextValueOrEmpty().nonEmpty()
            account.marginTradeAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.gnlMarginTradeAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.stkSpAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.stkTrfTaxKbn = iterator.nextValueOrEmpty().nonEmpty()
            account.mrgSpAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.mrgTrfTaxKbn = iterator.nextValueOrEmpty().nonEmpty()
            account.futureTradeAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.opTradeAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.dayMarginTradeAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.condOrderAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.dayFutOrderFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.nisaAccOpenFlg = iterator.nextValueOrEmpty().nonEmpty()
            account.juniorNisaAccKbn = iterator.nextValueOrEmpty().nonEmpty()
            account.clientNameKana = iterator.nextValueOrEmpty().nonEmpty()
            account.clientName = iterator.nextValueOrEmpty().nonEmpty()
            account.idNumberReceptSts = iterator.nextValueOrEmpty().nonEmpty()
            account.prevLoginDT = iterator.nextValueOrEmpty().parseDate()
            account.nisaTypeKbn = iterator.nextValueOrEmpty().nonEmpty()
            // The value at this position is the number of electronic document entries, and each
            // entry then takes two values: document kind and version. A count that is not an
            // integer gives an empty list and reads no entries. A count of zero or below makes
            // 1..count an empty range, with the same result. Example: "2" followed by A, 1, B, 2
            // yields two entries and consumes five values.
            account.electronicDocInfoList = iterator.nextValueOrEmpty().toIntOrNull()?.let { count ->

                mutableListOf<ElectronicDocInfo>().apply {
                    for (i in 1..count) {
                        // Checked only before each entry starts: if the body ends early, the list
                        // keeps the entries already read instead of running up to count.
                        if (!iterator.hasNext()) {
                            break
                        }

                        val value = ElectronicDocInfo()
                        value.documentKbn = iterator.nextValueOrEmpty().nonEmpty()
                        value.version = iterator.nextValueOrEmpty().nonEmpty()
                        add(value)
                    }
                }
            } ?: emptyList()

            // Follows the same pattern as the document list, but each deficiency entry takes four
            // values (a date, two decimals, then a string), so a count of 3 consumes 1 + 12
            // values.
            account.deficiencyInfoList = iterator.nextValueOrEmpty().toIntOrNull()?.let { count ->

                mutableListOf<DeficiencyInfo>().apply {
                    for (i in 1..count) {
                        if (!iterator.hasNext()) {
                            break
                        }

                        val value = DeficiencyInfo()
                        value.limitDt = iterator.nextValueOrEmpty().parseDate()
                        value.addMarginAmt = iterator.nextValueOrEmpty().parseDecimal()
                        value.addCashAmt = iterator.nextValueOrEmpty().parseDecimal()
                        value.maxAddAmt = iterator.nextValueOrEmpty().nonEmpty()
                        add(value)
                    }
                }
            } ?: emptyList()
            // These option fields are read only after both groups, so their positions in the body
            // shift with the two counts.
            account.optionLimitDt = iterator.nextValueOrEmpty().parseDate()
            account.optionAddMarginAmt = iterator.nextValueOrEmpty().parseDecimal()
            account.optionAddCashAmt = iterator.nextValueOrEmpty().parseDecimal()
            account.optionMaxAddAmt = iterator.nextValueOrEmpty().parseDecimal()
            account.optionSumAmt = iterator.nextValueOrEmpty().nonEmpty()
            account.nightBatchFlg = iterator.nextValueOrEmpty().nonEmpty()
        }
    }
}

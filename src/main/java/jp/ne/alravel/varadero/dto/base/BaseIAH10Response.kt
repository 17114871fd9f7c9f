/*
 * Decodes a gateway response body into one Account and copies that Account into another instance.
 * fillGwResponse walks the body with a single iterator, so every field is positional. Scalar
 * fields come first, then two count-prefixed repeating groups, then the option and batch fields,
 * and the read order must match the body layout exactly. copyTo sets the same field set on a fresh
 * Account in the target, so both methods must change together when a field is added.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.DeficiencyInfo
import jp.ne.alravel.varadero.models.ElectronicDocInfo

abstract class BaseIAH10Response : Dto<BaseIAH10Response>, GwResponse {

    /**
     * fillGwResponse changes this object in place rather than replacing it, so a second fill
     * overwrites the same Account that callers may already hold.
     */
    var account: Account = Account()
    /**
     * Starts as EMPTY and is not assigned by fillGwResponse.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * Reads twenty-one scalar values, then the electronic document group, then the deficiency
     * group, then six option and batch values.
     */
    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        val sp = StringParsers

        // account: Account
        account.branchCD = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // branchCD: String
        account.accountCD = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // accountCD: String
        account.indiviCorpKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // indiviCorpKbn: String
        account.marginTradeAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // marginTradeAccOpenFlg: String
        account.gnlMarginTradeAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // gnlMarginTradeAccOpenFlg: String
        account.stkSpAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // stkSpAccOpenFlg: String
        account.stkTrfTaxKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // stkTrfTaxKbn: String
        account.mrgSpAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // mrgSpAccOpenFlg: String
        account.mrgTrfTaxKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // mrgTrfTaxKbn: String
        account.futureTradeAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // futureTradeAccOpenFlg: String
        account.opTradeAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // opTradeAccOpenFlg: String
        account.dayMarginTradeAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // dayMarginTradeAccOpenFlg: String
        account.condOrderAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // condOrderAccOpenFlg: String
        account.dayFutOrderFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // dayFutOrderFlg: String
        account.nisaAccOpenFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // nisaAccOpenFlg: String
        account.juniorNisaAccKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // juniorNisaAccKbn: String
        account.clientNameKana = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // clientNameKana: String
        account.clientName = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // clientName: String
        account.idNumberReceptSts = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // idNumberReceptSts: String
        // prevLoginDT is the only value in this scalar block parsed as a date; the others go
        // through nonEmptyOrNull.
        account.prevLoginDT = sp.parseDate(ByteSplitter.nextValueOrEmpty(bi)) // prevLoginDT: Date
        account.nisaTypeKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // nisaTypeKbn: String
        // Reused for both group counts below.
        var amount: Int?

        // account.electronicDocInfoList: List<ElectronicDocInfo>
        amount = ByteSplitter.nextValueOrEmpty(bi).toIntOrNull()

        // A count that toIntOrNull cannot parse, such as an empty value, gives an empty list and
        // consumes only that one value, so the deficiency count is read from the very next
        // position.
        account.electronicDocInfoList = if (amount != null) {
            val list = ArrayList<ElectronicDocInfo>()

            // Each item consumes two values, and a zero or negative count gives an empty range and
            // an empty list. Example: a count of 3 with only four values left in the body yields
            // two items, and then the hasNext check fails and the loop stops.
            for (i in 0 until amount) {
                // Checked only before each item, not between an item's two fields.
                if (bi.hasNext()) {
                    val item = ElectronicDocInfo()
                    item.documentKbn = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // documentKbn: String
                    item.version = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // version: String
                    list.add(item)
                } else {
                    break
                }
            }

            list
        } else {
            emptyList()
        }

        // account.deficiencyInfoList: List<DeficiencyInfo>
        amount = ByteSplitter.nextValueOrEmpty(bi).toIntOrNull()

        // Same count rule as the electronic document list; each item consumes four values.
        account.deficiencyInfoList = if (amount != null) {
            val list = ArrayList<DeficiencyInfo>()

            for (i in 0 until amount) {
                if (bi.hasNext()) {
                    val item = DeficiencyInfo()
                    item.limitDt = sp.parseDate(ByteSplitter.nextValueOrEmpty(bi)) // limitDt: Date
                    item.addMarginAmt = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // addMarginAmt: BigDecimal
                    item.addCashAmt = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // addCashAmt: BigDecimal
                    // maxAddAmt stays a string via nonEmptyOrNull, while optionMaxAddAmt below is
                    // parsed as a decimal.
                    item.maxAddAmt = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // maxAddAmt: String
                    list.add(item)
                } else {
                    break
                }
            }

            list
        } else {
            emptyList()
        }

        // These six values follow directly after the last deficiency item, so a wrong count in
        // either group shifts all of them.
        account.optionLimitDt = sp.parseDate(ByteSplitter.nextValueOrEmpty(bi)) // optionLimitDt: Date
        account.optionAddMarginAmt = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // optionAddMarginAmt: BigDecimal
        account.optionAddCashAmt = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // optionAddCashAmt: BigDecimal
        account.optionMaxAddAmt = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // optionMaxAddAmt: BigDecimal
        account.optionSumAmt = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // optionSumAmt: String
        account.nightBatchFlg = sp.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(bi)) // nightBatchFlg: String
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIAH10Response) {
        // A new Account is built so the target does not share the source's Account object; scalar
        // values, including Date and BigDecimal instances, are assigned by reference.
        model.account = Account()
        model.account.branchCD = account.branchCD
        model.account.accountCD = account.accountCD
        model.account.indiviCorpKbn = account.indiviCorpKbn
        model.account.marginTradeAccOpenFlg = account.marginTradeAccOpenFlg
        model.account.gnlMarginTradeAccOpenFlg = account.gnlMarginTradeAccOpenFlg
        model.account.stkSpAccOpenFlg = account.stkSpAccOpenFlg
        model.account.stkTrfTaxKbn = account.stkTrfTaxKbn
        model.account.mrgSpAccOpenFlg = account.mrgSpAccOpenFlg
        model.account.mrgTrfTaxKbn = account.mrgTrfTaxKbn
        model.account.futureTradeAccOpenFlg = account.futureTradeAccOpenFlg
        model.account.opTradeAccOpenFlg = account.opTradeAccOpenFlg
        model.account.dayMarginTradeAccOpenFlg = account.dayMarginTradeAccOpenFlg
        model.account.condOrderAccOpenFlg = account.condOrderAccOpenFlg
        model.account.dayFutOrderFlg = account.dayFutOrderFlg
        model.account.nisaAccOpenFlg = account.nisaAccOpenFlg
        model.account.juniorNisaAccKbn = account.juniorNisaAccKbn
        model.account.clientNameKana = account.clientNameKana
        model.account.clientName = account.clientName
        model.account.idNumberReceptSts = account.idNumberReceptSts
        model.account.prevLoginDT = account.prevLoginDT
        model.account.nisaTypeKbn = account.nisaTypeKbn
        // toList gives the target its own lists, but the ElectronicDocInfo and DeficiencyInfo
        // items in them are the same objects as the source's; a null list stays null.
        model.account.electronicDocInfoList = account.electronicDocInfoList?.toList()
        model.account.deficiencyInfoList = account.deficiencyInfoList?.toList()
        model.account.optionLimitDt = account.optionLimitDt
        model.account.optionAddMarginAmt = account.optionAddMarginAmt
        model.account.optionAddCashAmt = account.optionAddCashAmt
        model.account.optionMaxAddAmt = account.optionMaxAddAmt
        model.account.optionSumAmt = account.optionSumAmt
        model.account.nightBatchFlg = account.nightBatchFlg
    }
}

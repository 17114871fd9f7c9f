/*
 * Parses the IAH01 gateway response, a flat list of strings read strictly by position, into the
 * account property, and copies that account into another response. fillGwResponse walks one
 * iterator through the body: 21 single fields, then a count followed by that many two-value
 * electronic document records, then a count followed by that many four-value deficiency records,
 * then six option and batch fields. Because every value is taken by position, adding, removing or
 * reordering a read shifts every later field. commonData is not touched by either method.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.DeficiencyInfo
import jp.ne.alravel.varadero.models.ElectronicDocInfo

/**
 * Response
 *
 */
abstract class BaseIAH01Response : Dto<BaseIAH01Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * 口座情報 { = nonNull }
     */
    var account: Account = Account()

    /**
     * { =nonNull }
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        // Values are written into the existing account object rather than a new one, so each field
        // is overwritten on every call.
        account.branchCD = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.accountCD = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.indiviCorpKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.marginTradeAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.gnlMarginTradeAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.stkSpAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.stkTrfTaxKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.mrgSpAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.mrgTrfTaxKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.futureTradeAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.opTradeAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.dayMarginTradeAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.condOrderAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.dayFutOrderFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.nisaAccOpenFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.juniorNisaAccKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.clientNameKana = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.clientName = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.idNumberReceptSts = iter.nextValueOrEmpty().nonEmptyOrNull()
        // prevLoginDT goes through parseDate instead of nonEmptyOrNull, the only one of these
        // first 21 fields stored as a parsed date.
        account.prevLoginDT = iter.nextValueOrEmpty().parseDate()
        account.nisaTypeKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
        // 件数の後に件数分の明細が続く
        val docCount = iter.nextValueOrEmpty().toIntOrNull()
        // A count that is not an integer, including an empty value, gives an empty list, yet that
        // value has still been consumed, so the next read is the deficiency count. For example, a
        // count of "2" followed by "A", "1", "B", "2" yields two records, (A, 1) and (B, 2), and
        // consumes five values.
        account.electronicDocInfoList = if (docCount != null) {
            val list = ArrayList<ElectronicDocInfo>()
            var i = 0
            // The loop ends after docCount records or when the iterator has no values left at the
            // start of a record, whichever comes first; zero or a negative count gives an empty
            // list.
            while (i < docCount && iter.hasNext()) {
                list.add(
                    ElectronicDocInfo().apply {
                        documentKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
                        version = iter.nextValueOrEmpty().nonEmptyOrNull()
                    }
                )
                i++
            }
            list
        } else {
            emptyList()
        }
        // 件数の後に件数分の明細が続く
        val deficiencyCount = iter.nextValueOrEmpty().toIntOrNull()
        // Same count-then-records scheme as above, but each record takes four values: a date, two
        // decimals and maxAddAmt kept as text; a count of "1" therefore consumes five values
        // including the count.
        account.deficiencyInfoList = if (deficiencyCount != null) {
            val list = ArrayList<DeficiencyInfo>()
            var i = 0
            while (i < deficiencyCount && iter.hasNext()) {
                list.add(
                    DeficiencyInfo().apply {
                        limitDt = iter.nextValueOrEmpty().parseDate()
                        addMarginAmt = iter.nextValueOrEmpty().parseDecimal()
                        addCashAmt = iter.nextValueOrEmpty().parseDecimal()
                        maxAddAmt = iter.nextValueOrEmpty().nonEmptyOrNull()
                    }
                )
                i++
            }
            list
        } else {
            emptyList()
        }
        // These six reads start right after the last deficiency record, so they line up only if
        // both counts matched the number of records actually sent.
        account.optionLimitDt = iter.nextValueOrEmpty().parseDate()
        account.optionAddMarginAmt = iter.nextValueOrEmpty().parseDecimal()
        account.optionAddCashAmt = iter.nextValueOrEmpty().parseDecimal()
        account.optionMaxAddAmt = iter.nextValueOrEmpty().parseDecimal()
        account.optionSumAmt = iter.nextValueOrEmpty().nonEmptyOrNull()
        account.nightBatchFlg = iter.nextValueOrEmpty().nonEmptyOrNull()
    }

    override fun copyTo(model: BaseIAH01Response) {
        // A fresh Account is built so the target never shares this instance's account object, and
        // later field changes to either account leave the other alone.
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
        // toList makes new lists, so the two accounts don't share list instances, but the
        // ElectronicDocInfo and DeficiencyInfo elements themselves are shared.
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

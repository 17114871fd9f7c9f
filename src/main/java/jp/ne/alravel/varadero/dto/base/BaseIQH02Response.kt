/*
 * Parses an IQH02 gateway response body, read strictly by position, into paging numbers, two
 * summary decimals and a list of StockBalanceDetail entries. copyTo copies the paging and summary
 * fields to another instance and hands it a new list rather than the same one.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.nextOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SubGuarantyKbn
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH02Response : Dto<BaseIQH02Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var pagingTotal: Int? = null
    var pagingFrom: Int? = null
    var pagingTo: Int? = null
    var sumUnrealizedPL: BigDecimal? = null
    var sumMarketToVal: BigDecimal? = null
    var list: List<StockBalanceDetail>? = null

    override fun copyTo(model: BaseIQH02Response) {
        model.pagingTotal = pagingTotal
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
        model.sumUnrealizedPL = sumUnrealizedPL
        model.sumMarketToVal = sumMarketToVal
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {


        val iter = body.iterator()
        val p = StringParsers

        // The five header tokens are always consumed first, in this exact order, before the count.
        // The element data therefore starts at the seventh token.
        this.pagingTotal = p.parseInt(iter.nextOrEmpty())
        this.pagingFrom = p.parseInt(iter.nextOrEmpty())
        this.pagingTo = p.parseInt(iter.nextOrEmpty())
        this.sumUnrealizedPL = p.parseDecimal(iter.nextOrEmpty())
        this.sumMarketToVal = p.parseDecimal(iter.nextOrEmpty())
        this.list = emptyList<StockBalanceDetail>().let lt@ {

            // A non-integer count leaves the list empty. Otherwise up to cnt elements of twelve
            // tokens each are read, so a count of 2 expects 24 tokens after it.
            val cnt = iter.nextOrEmpty().toIntOrNull() ?: return@lt it
            ArrayList<StockBalanceDetail>().apply {

                for (i in 0 until cnt) {

                    if (!iter.hasNext()) break //念のため。iterationの途中でデータが足りない場合はこれ以降の読み取りを行わない。
                    val e = StockBalanceDetail()

                    e.dscrCD = p.nonEmptyOrNull(iter.nextOrEmpty())
                    e.dscrName = p.nonEmptyOrNull(iter.nextOrEmpty())
                    // The account type, and the flag at the end of each element, are decoded
                    // through their enums' fromHtsValue. The codes and names stay as strings.
                    e.spAccKbn = DepositAccType.fromHtsValue(iter.nextOrEmpty())
                    e.nominal = p.parseDecimal(iter.nextOrEmpty())
                    e.avPrice = p.parseDecimal(iter.nextOrEmpty())
                    e.prevdMarketPrice = p.parseDecimal(iter.nextOrEmpty())
                    e.unrealizedPL = p.parseDecimal(iter.nextOrEmpty())
                    e.unrealizedRate = p.parseDecimal(iter.nextOrEmpty())
                    e.primaryMarketCD = p.nonEmptyOrNull(iter.nextOrEmpty())
                    e.ordernominal = p.parseDecimal(iter.nextOrEmpty())
                    e.marketToVal = p.parseDecimal(iter.nextOrEmpty())
                    e.subGuarantyKbn = SubGuarantyKbn.fromHtsValue(iter.nextOrEmpty())

                    add(e)
                }
            }
        }
    }
}

/*
 * Parses the positional IQE35 response body into paging values, a total amount and a list of
 * DarkPoolExec rows. fillGwResponse walks a single iterator over the body. It reads four header
 * values, then a row count, then 21 values for each row. Each value comes from nextValueOrEmpty
 * and is converted by StringParsers or by an enum's fromHtsValue. copyTo transfers the parsed
 * fields to another instance and gives it its own list.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.DarkPoolExec
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.StringParsers

/**
 * （ダークプール）受注註文照会 メッセージ作成受信データクラス
 */
abstract class BaseIQE35Response : Dto<BaseIQE35Response>, GwResponse {

    /**
     * This starts as CommonData.EMPTY. Neither fillGwResponse nor copyTo sets it, so any other
     * value must be assigned elsewhere.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * ページング行開始位置
     */
    var pagingFrom: Int? = null

    /**
     * ページング行終了位置
     */
    var pagingTo: Int? = null

    /**
     * ページング総件数
     */
    var pagingTotal: Int? = null

    var sumRealCorrectPrcAmt: BigDecimal? = null

    var darkPoolExecList: List<DarkPoolExec>? = null

    /**
     * Reading is strictly positional. The sequence of nextValueOrEmpty calls must match the body
     * layout, so adding, removing or reordering any read shifts every field after it.
     */
    override fun fillGwResponse(body: List<String>) {
        val splitResult = body.iterator()

        pagingFrom = StringParsers.parseInt(splitResult.nextValueOrEmpty())

        pagingTo = StringParsers.parseInt(splitResult.nextValueOrEmpty())

        pagingTotal = StringParsers.parseInt(splitResult.nextValueOrEmpty())

        // The fourth header value is parsed as a decimal, and it sits just before the row count.
        sumRealCorrectPrcAmt = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())

        // 件数に続いて明細が並ぶ。件数が数値でなければ空リストとする
        darkPoolExecList = splitResult.nextValueOrEmpty().toIntOrNull()?.let { count ->
            val list = mutableListOf<DarkPoolExec>()
            // toIntOrNull turns a count of "" or non-digits into null, which gives an empty list.
            // A count of 0 or a negative count also gives an empty list, because the loop never
            // runs. A count of "2" followed by 42 values gives two rows.
            var index = 0
            // The loop stops after count rows or when the iterator is exhausted, whichever comes
            // first. hasNext is checked only at the start of a row, so a row that is cut short is
            // still built from whatever nextValueOrEmpty returns for the missing values.
            while (index < count && splitResult.hasNext()) {
                // Each row consumes exactly 21 values in this order. A row is added even when all
                // of its values convert to null.
                val exec = DarkPoolExec()
                exec.orderNo = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
                exec.execNo = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
                exec.tradeDT = StringParsers.parseDateTime(splitResult.nextValueOrEmpty())
                exec.dscrCD = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
                exec.dscrName = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
                exec.spAccKbn = DepositAccType.fromHtsValue(splitResult.nextValueOrEmpty())
                exec.tradeKbn = TradeType.fromHtsValue(splitResult.nextValueOrEmpty())
                exec.validKigen = OrderExpDateType.fromHtsValue(splitResult.nextValueOrEmpty())
                exec.execCond = OrderExecCondType.fromHtsValue(splitResult.nextValueOrEmpty())
                exec.execNominal = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.orderPrice = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.marketCD = TradeMarketType.fromHtsValue(splitResult.nextValueOrEmpty())
                exec.execPrc = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.execTm = StringParsers.parseDateTime(splitResult.nextValueOrEmpty())
                exec.darkPoolKbn = StringParsers.nonEmptyOrNull(splitResult.nextValueOrEmpty())
                exec.execMarketPrc = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.execMarketTm = StringParsers.parseDateTime(splitResult.nextValueOrEmpty())
                exec.correctPrcAmt = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.correctCommission = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.realCorrectPrcAmt = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                exec.netAmt = StringParsers.parseDecimal(splitResult.nextValueOrEmpty())
                list.add(exec)
                index++
            }
            list
        } ?: emptyList()
    }

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQE35Response) {
        model.pagingFrom = this.pagingFrom
        model.pagingTo = this.pagingTo
        model.pagingTotal = this.pagingTotal
        model.sumRealCorrectPrcAmt = this.sumRealCorrectPrcAmt
        // toMutableList gives the model a new list, so adding or removing entries on one side does
        // not affect the other. The DarkPoolExec objects themselves are shared, not duplicated.
        model.darkPoolExecList = this.darkPoolExecList?.toMutableList()
    }
}

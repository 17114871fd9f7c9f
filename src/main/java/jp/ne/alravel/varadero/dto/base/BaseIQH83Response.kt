/*
 * Parses a positional IQH83 gateway response body into paging counters, margin valuation totals
 * and a list of margin positions, each carrying its own list of position numbers. fillGwResponse
 * reads every value through one iterator, so the order of reads is the wire format: eight header
 * values, a summary count, then for each summary eighteen fields, a detail count and that many
 * detail values. copyTo hands the parsed state to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH83MarginDetails
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal
import jp.ne.alravel.varadero.extensions.StringParsers.parseInt

abstract class BaseIQH83Response : Dto<BaseIQH83Response>, GwResponse {

    // ページング：合計データ件数
    var pagingTotal: Int? = null

    // ページング：Fromポインタ
    var pagingFrom: Int? = null

    // ページング：Toポインタ
    var pagingTo: Int? = null

    // 損益合計
    var sumUnrealizedPL: BigDecimal? = null

    // ロング（買い建玉）評価合計
    var sumBuyMarginPosition: BigDecimal? = null

    // ショート（売り建玉）評価合計
    var sumSellMarginPosition: BigDecimal? = null

    // シミュレート後保証金率（％）
    var simPlBranchPrc: BigDecimal? = null

    // シミュレート後評価損益合計
    var simUnrealizedPL: BigDecimal? = null

    // 建玉一覧
    var marginSummaryList: List<IQH83MarginSummary>? = null

    /**
     * fillGwResponse leaves this unchanged and copyTo does not copy it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    // <editor-fold defaultstate="collapsed" desc="GwResponseインターフェース">
    override fun fillGwResponse(body: List<String>) {
        // Single shared cursor; every read below, nested ones included, advances it, so moving or
        // adding a read shifts all later fields.
        val iterator = body.iterator()

        // ページング：合計データ件数
        pagingTotal = parseInt(iterator.nextValueOrEmpty())

        // ページング：Fromポインタ
        pagingFrom = parseInt(iterator.nextValueOrEmpty())

        // ページング：Toポインタ
        pagingTo = parseInt(iterator.nextValueOrEmpty())

        // 損益合計
        sumUnrealizedPL = parseDecimal(iterator.nextValueOrEmpty())

        // ロング（買い建玉）評価合計
        sumBuyMarginPosition = parseDecimal(iterator.nextValueOrEmpty())

        // ショート（売り建玉）評価合計
        sumSellMarginPosition = parseDecimal(iterator.nextValueOrEmpty())

        // シミュレート後保証金率（％）
        simPlBranchPrc = parseDecimal(iterator.nextValueOrEmpty())

        // シミュレート後評価損益合計
        simUnrealizedPL = parseDecimal(iterator.nextValueOrEmpty())

        // 建玉一覧：繰り返し件数
        val summaryRepeatCount = iterator.nextValueOrEmpty().toIntOrNull()

        // summaryリスト
        marginSummaryList = when (summaryRepeatCount != null) {
            // toIntOrNull gives null for an empty or non-numeric count, which yields an empty list
            // rather than null; a count of 0 or below also gives an empty list because the range
            // is empty.
            true -> {
                val summaryList = mutableListOf<IQH83MarginSummary>()

                // The count is honoured only while input remains; the check runs before each
                // summary, not between its fields, so the list can be shorter than the count.
                for (i in 0 until summaryRepeatCount) {
                    if (!iterator.hasNext()) {
                        break
                    }

                    // Each summary consumes eighteen values plus its detail count and details;
                    // with a detail count of 3 it takes 18 + 1 + 3 = 22 values before the next
                    // summary starts.
                    val summary = IQH83MarginSummary()
                    // 口座区分
                    summary.spAccKbn = DepositAccType.fromHtsValue(iterator.nextValueOrEmpty())

                    // 銘柄コード
                    summary.dscrCd = nonEmptyOrNull(iterator.nextValueOrEmpty())

                    // 銘柄名称
                    summary.dscrName = nonEmptyOrNull(iterator.nextValueOrEmpty())

                    // 市場コード
                    summary.marketCd = nonEmptyOrNull(iterator.nextValueOrEmpty())

                    // 精算・受渡表示区分
                    summary.refundKbn = RefundDisplayType.fromHtsValue(iterator.nextValueOrEmpty())

                    // 期日
                    summary.limitDt = parseDate(iterator.nextValueOrEmpty())

                    // 受渡日
                    summary.liqDtForDispDt = parseDate(iterator.nextValueOrEmpty())

                    // 期日区分
                    summary.limitKbn = nonEmptyOrNull(iterator.nextValueOrEmpty())

                    // 数量
                    summary.qotNominal = parseDecimal(iterator.nextValueOrEmpty())

                    // 取得平均単価
                    summary.qotAvgTradePrice = parseDecimal(iterator.nextValueOrEmpty())

                    // 立替経費・金利
                    summary.paymentExpense = parseDecimal(iterator.nextValueOrEmpty())

                    // 時価
                    summary.marketValue = parseDecimal(iterator.nextValueOrEmpty())

                    // 評価損益
                    summary.unrealizedPL = parseDecimal(iterator.nextValueOrEmpty())

                    // 評価損益率
                    summary.unrealizedRate = parseDecimal(iterator.nextValueOrEmpty())

                    // 前日比
                    summary.prepare = parseDecimal(iterator.nextValueOrEmpty())

                    // 保証金率（％）
                    summary.plBranchPrc = parseDecimal(iterator.nextValueOrEmpty())

                    // 未約定数量
                    summary.orderNominal = parseDecimal(iterator.nextValueOrEmpty())

                    // 評価損益計算時レート区分
                    summary.plRateKbn = nonEmptyOrNull(iterator.nextValueOrEmpty())

                    // 建玉番号一覧：繰り返し件数
                    val marginDetailRepeatCount = iterator.nextValueOrEmpty().toIntOrNull()

                    // detailリスト
                    summary.marginDetailsList = when (marginDetailRepeatCount != null) {
                        // Same rule as the summary count: a missing or non-numeric detail count
                        // gives an empty list, and the summary's details are read before the next
                        // summary begins.
                        true -> {
                            val detailList = mutableListOf<IQH83MarginDetails>()

                            // Stops early if the body ends, so fewer details than the stated count
                            // can be returned.
                            for (j in 0 until marginDetailRepeatCount) {
                                if (!iterator.hasNext()) {
                                    break
                                }

                                // Each detail consumes exactly one value, its position number.
                                val detail = IQH83MarginDetails()

                                // 建玉番号
                                detail.marginNo = nonEmptyOrNull(iterator.nextValueOrEmpty())

                                detailList.add(detail)
                            }

                            detailList
                        }

                        else -> mutableListOf()
                    }

                    // Added only after its details are read, so the list holds summaries in body
                    // order.
                    summaryList.add(summary)
                }

                summaryList
            }

            else -> listOf()
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Dtoインターフェース">
    fun copyTo(model: Any) {
        // Casts without a check, so a non-BaseIQH83Response argument throws ClassCastException.
        copyTo(model as BaseIQH83Response)
    }

    /**
     * Overwrites all nine parsed fields on the target, nulls included.
     */
    override fun copyTo(model: BaseIQH83Response) {
        model.pagingTotal = pagingTotal
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
        model.sumUnrealizedPL = sumUnrealizedPL
        model.sumBuyMarginPosition = sumBuyMarginPosition
        model.sumSellMarginPosition = sumSellMarginPosition
        model.simPlBranchPrc = simPlBranchPrc
        model.simUnrealizedPL = simUnrealizedPL
        // Creates a new list, so adding or removing entries on one object leaves the other's list
        // intact, while the IQH83MarginSummary objects themselves stay shared.
        model.marginSummaryList = marginSummaryList?.toMutableList()
    }
    // </editor-fold>
}

/*
 * Maps a positional gateway body of strings onto typed properties, including two counted nested
 * lists, and lets the result be copied onto another instance or turned into JSON. fillGwResponse
 * drains one iterator in a fixed order, so that order is the wire layout: six scalars, an
 * Insufficient count with three values per entry, a MessageDetail count with seven values per
 * entry, then eight trailing string values. copyTo and toJsonObject touch the same properties, so
 * a new field must be added to all three methods, at the right position in fillGwResponse.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.Insufficient
import jp.ne.alravel.varadero.dto.MessageDetail
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONArray
import org.json.JSONObject

abstract class BaseIQH03Response : Dto<BaseIQH03Response>, GwResponse {
    /**
     * Starts as the EMPTY instance rather than null; copyTo does not carry it over, so a copy
     * keeps its own commonData.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

        @Suppress("unused")
    fun copyTo(o: Any) {
        // Entry point for callers holding an Any; an argument that is not a BaseIQH03Response
        // makes the cast throw ClassCastException.
        copyTo(o as BaseIQH03Response)
    }

    override fun copyTo(model: BaseIQH03Response) {
        model.orderCnt = orderCnt
        model.execCnt = execCnt
        model.liquidationDT = liquidationDT
        model.tradeEndDT = tradeEndDT
        model.insufficientExistFlg = insufficientExistFlg
        model.lossCutFlg = lossCutFlg
        // toMutableList gives the target its own list, so adding or removing entries on one side
        // leaves the other alone, but the Insufficient objects themselves are shared; a null list
        // stays null.
        model.insufficientList = insufficientList?.toMutableList()
        model.messageDetailList = messageDetailList?.toMutableList()
        model.isWebHashCd = isWebHashCd
        model.researchNetHashCd = researchNetHashCd
        model.chartFolioCd = chartFolioCd
        model.newsKeywordCd = newsKeywordCd
        model.etfInvestToolCd = etfInvestToolCd
        model.etfInvestToolUid = etfInvestToolUid
        model.quickHashCd = quickHashCd
        model.nightBatchFlg = nightBatchFlg
    }

    /** 発注中件数 */
    var orderCnt: BigDecimal? = null

    /** 建玉件数 */
    var execCnt: BigDecimal? = null

    /** 強制決済日時 */
    var liquidationDT: Date? = null

    /** 取引時間終了時刻 */
    var tradeEndDT: Date? = null

    /** 不足金フラグ */
    var insufficientExistFlg: String? = null

    /** ロスカットフラグ */
    var lossCutFlg: String? = null

    /**
     * fillGwResponse always leaves this non-null, and empty when the count value is missing or not
     * an integer.
     */
    var insufficientList: List<Insufficient>? = null

    var messageDetailList: List<MessageDetail>? = null

    /** WEBﾊｯｼｭﾀｸﾞ値 */
    var isWebHashCd: String? = null

    /** ◆PCﾘｻｰﾁﾈｯﾄﾊｯｼｭﾀｸﾞ値 */
    var researchNetHashCd: String? = null

    /** PCﾁｬｰﾄﾌｫﾘｵﾊｯｼｭﾀｸﾞ値 */
    var chartFolioCd: String? = null

    /** 外部ﾆｭｰｽｷｰﾜｰﾄﾞﾊｯｼｭﾀｸﾞ値 */
    var newsKeywordCd: String? = null

    /** ETF投資ツールﾊｯｼｭﾀｸﾞ値 */
    var etfInvestToolCd: String? = null

    /** ETF投資ツールﾕﾆｰｸﾊｯｼｭID */
    var etfInvestToolUid: String? = null

    /** ﾗｲﾌﾟﾚﾐｱﾑﾊｯｼｭﾀｸﾞ値 */
    var quickHashCd: String? = null

    /** ﾅｲﾄﾊﾞｯﾁ中ﾌﾗｸﾞ */
    var nightBatchFlg: String? = null

    override fun fillGwResponse(body: List<String>) {
        // One iterator serves every read below, so each call consumes the next value and moving
        // any line shifts every later field.
        val iterator = body.iterator()
        orderCnt = StringParsers.parseDecimal(iterator.nextValueOrEmpty())
        execCnt = StringParsers.parseDecimal(iterator.nextValueOrEmpty())
        liquidationDT = StringParsers.parseDate(iterator.nextValueOrEmpty())
        tradeEndDT = StringParsers.parseDate(iterator.nextValueOrEmpty())
        insufficientExistFlg = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        lossCutFlg = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        // An empty or non-numeric count gives null and an empty list with no entry values
        // consumed, so the next read is the MessageDetail count. A count of 2 reads six values,
        // three per entry; a negative count is an empty range and an empty list.
        val insufficientListSize = iterator.nextValueOrEmpty().toIntOrNull()
        insufficientList = if (insufficientListSize != null) {
            ArrayList<Insufficient>().apply {
                for (i in 0 until insufficientListSize) {
                    // Checked only before each entry: if the body ends after one entry's three
                    // values while the count says 3, the list holds one entry.
                    if (!iterator.hasNext()) break
                    add(
                        Insufficient().apply {
                            this.adminKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.limitDt = StringParsers.parseDate(iterator.nextValueOrEmpty())
                            this.cleardKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                        }
                    )
                }
            }
        } else {
            emptyList()
        }
        val messageDetailListSize = iterator.nextValueOrEmpty().toIntOrNull()
        messageDetailList = if (messageDetailListSize != null) {
            ArrayList<MessageDetail>().apply {
                for (i in 0 until messageDetailListSize) {
                    if (!iterator.hasNext()) break
                    add(
                        MessageDetail().apply {
                            this.msgNo = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.msgTitle = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.dispStartDtTm = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.displayKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.contentKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            this.viewFlg = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
                            // Only viewDtTm is parsed as a date here; the other MessageDetail
                            // values stay strings.
                            this.viewDtTm = StringParsers.parseDate(iterator.nextValueOrEmpty())
                        }
                    )
                }
            }
        } else {
            emptyList()
        }
        // These eight values follow the last MessageDetail entry; if either count overstated its
        // entries, these reads meet an exhausted iterator.
        isWebHashCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        researchNetHashCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        chartFolioCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        newsKeywordCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        etfInvestToolCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        etfInvestToolUid = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        quickHashCd = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        nightBatchFlg = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    /**
     * A null property passes null to org.json's put, which leaves that key out instead of writing
     * null.
     */
    override fun toJsonObject(): JSONObject =
        JSONObject().apply{
            this.put("orderCnt", orderCnt?.htsValue())
            this.put("execCnt", execCnt?.htsValue())
            this.put("liquidationDT", liquidationDT?.htsValue())
            this.put("tradeEndDT", tradeEndDT?.htsValue())
            this.put("insufficientExistFlg", insufficientExistFlg?.htsValue())
            this.put("lossCutFlg", lossCutFlg?.htsValue())
            // A null list gives JSONArray an empty source, so the key is written as an empty array
            // rather than dropped.
            this.put("insufficientList", JSONArray(insufficientList?.map {
                JSONObject().apply{
                    this.put("adminKbn", it.adminKbn?.htsValue())
                    this.put("limitDt", it.limitDt?.htsValue())
                    this.put("cleardKbn", it.cleardKbn?.htsValue())
                }
            }))
            this.put("messageDetailList", JSONArray(messageDetailList?.map {
                JSONObject().apply{
                    this.put("msgNo", it.msgNo?.htsValue())
                    this.put("msgTitle", it.msgTitle?.htsValue())
                    this.put("dispStartDtTm", it.dispStartDtTm?.htsValue())
                    this.put("displayKbn", it.displayKbn?.htsValue())
                    this.put("contentKbn", it.contentKbn?.htsValue())
                    this.put("viewFlg", it.viewFlg?.htsValue())
                    this.put("viewDtTm", it.viewDtTm?.htsValue())
                }
            }))
            this.put("isWebHashCd", isWebHashCd?.htsValue())
            this.put("researchNetHashCd", researchNetHashCd?.htsValue())
            this.put("chartFolioCd", chartFolioCd?.htsValue())
            this.put("newsKeywordCd", newsKeywordCd?.htsValue())
            this.put("etfInvestToolCd", etfInvestToolCd?.htsValue())
            this.put("etfInvestToolUid", etfInvestToolUid?.htsValue())
            this.put("quickHashCd", quickHashCd?.htsValue())
            this.put("nightBatchFlg", nightBatchFlg?.htsValue())
        }
}

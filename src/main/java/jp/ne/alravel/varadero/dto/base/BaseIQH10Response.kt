/*
 * Parses an IQH10 gateway response into two detail lists and a flag, and renders them back out as
 * JSON. fillGwResponse walks the body strictly by position: a count and that many margin entries,
 * then a count and that many option entries, then the flag. Because of this, the read order must
 * match the body layout exactly. copyTo passes the parsed values to another instance, and
 * toJsonObject maps each entry field under its own key.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.MarginInsufficientDetail
import jp.ne.alravel.varadero.dto.OptionInsufficientDetail
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONArray
import org.json.JSONObject

/** 保証金情報応答 */
abstract class BaseIQH10Response : Dto<BaseIQH10Response>, GwResponse {
    /**
     * Starts as EMPTY, and neither fillGwResponse nor copyTo in this class assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** 維持証拠金ヘッダー部 */
    var marginInsufficientDetailList: List<MarginInsufficientDetail>? = null

    /** オプション証拠金ヘッダー部 */
    var optionInsufficientDetailList: List<OptionInsufficientDetail>? = null

    /** 夜間更新フラグ */
    var nightBatchFlg: String? = null

    /**
     * toList gives the target its own list object, but the detail entries inside are the same
     * instances, so changing an entry affects both models.
     */
    override fun copyTo(model: BaseIQH10Response) {
        model.marginInsufficientDetailList = marginInsufficientDetailList?.toList()
        model.optionInsufficientDetailList = optionInsufficientDetailList?.toList()
        model.nightBatchFlg = nightBatchFlg
    }

    override fun fillGwResponse(body: List<String>) {
        val source = body.iterator()

        // The first value is the margin entry count. If it is not an integer, the token is still
        // consumed and the list ends up empty rather than null. For example, "2" followed by 24
        // values yields two entries of twelve fields each.
        ByteSplitter.nextValueOrEmpty(source)
            .toIntOrNull()
            ?.let { listSize ->
                val listDetail = mutableListOf<MarginInsufficientDetail>()
                // A zero or negative count gives an empty range, so no entries are read.
                for (i in 0 until listSize) {
                    // The end check happens only before an entry starts. A body that runs out
                    // midway still appends that entry, with its remaining fields read from an
                    // exhausted iterator.
                    if (!source.hasNext()) break
                    listDetail += MarginInsufficientDetail().also { detail ->
                        detail.adminKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.historyKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.cleardKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.accrualDt = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(source))
                        detail.limitDt = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(source))
                        detail.deptKeepRate = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.uncleardAmt = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.uncleardAmtRepay = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.portionInCash = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.refundInCash = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.uncleardAmtMrg = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.positionRefundAmt = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                    }
                }
                listDetail
            }.orEmpty()
            .let { marginInsufficientDetailList = it }

        // The option count is read right after the last margin entry, so it is found in the right
        // place only when the margin count matched the entries actually present. Here "1" would be
        // followed by nine values.
        ByteSplitter.nextValueOrEmpty(source)
            .toIntOrNull()
            ?.let { listSize ->
                val listDetail = mutableListOf<OptionInsufficientDetail>()
                for (i in 0 until listSize) {
                    if (!source.hasNext()) break
                    listDetail += OptionInsufficientDetail().also { detail ->
                        detail.adminKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.historyKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.cleardKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        detail.accrualDt = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(source))
                        detail.limitDt = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(source))
                        detail.amount = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.unclearedAmt = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.accountTransPower = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        detail.sumAmt = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                    }
                }
                listDetail
            }.orEmpty()
            .let { optionInsufficientDetailList = it }

        // The flag comes last, after both lists have consumed their values.
        nightBatchFlg = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
    }

    /**
     * Builds a JSON object with one array per detail list plus the flag, with each entry converted
     * field by field through htsValue.
     */
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("marginInsufficientDetailList", JSONArray(
                marginInsufficientDetailList
                    ?.map { entry ->
                        JSONObject().apply {
                            // org.json's put removes the key when the value is null, so an unset
                            // field is left out of that entry's object instead of appearing as
                            // null.
                            put("adminKbn", entry.adminKbn?.htsValue())
                            put("historyKbn", entry.historyKbn?.htsValue())
                            put("cleardKbn", entry.cleardKbn?.htsValue())
                            put("accrualDt", entry.accrualDt?.htsValue())
                            put("limitDt", entry.limitDt?.htsValue())
                            put("deptKeepRate", entry.deptKeepRate?.htsValue())
                            put("uncleardAmt", entry.uncleardAmt?.htsValue())
                            put("uncleardAmtRepay", entry.uncleardAmtRepay?.htsValue())
                            put("portionInCash", entry.portionInCash?.htsValue())
                            put("refundInCash", entry.refundInCash?.htsValue())
                            put("uncleardAmtMrg", entry.uncleardAmtMrg?.htsValue())
                            put("positionRefundAmt", entry.positionRefundAmt?.htsValue())
                        }
                    }
            ))
            put("optionInsufficientDetailList", JSONArray(
                optionInsufficientDetailList
                    ?.map { entry ->
                        JSONObject().apply {
                            put("adminKbn", entry.adminKbn?.htsValue())
                            put("historyKbn", entry.historyKbn?.htsValue())
                            put("cleardKbn", entry.cleardKbn?.htsValue())
                            put("accrualDt", entry.accrualDt?.htsValue())
                            put("limitDt", entry.limitDt?.htsValue())
                            put("amount", entry.amount?.htsValue())
                            put("unclearedAmt", entry.unclearedAmt?.htsValue())
                            put("accountTransPower", entry.accountTransPower?.htsValue())
                            put("sumAmt", entry.sumAmt?.htsValue())
                        }
                    }
            ))
            // Like the entry fields, a null flag leaves nightBatchFlg out of the result.
            put("nightBatchFlg", nightBatchFlg?.htsValue())
        }
    }
}

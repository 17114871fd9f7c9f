/*
 * Turns a flat list of gateway string tokens into a list of Inquiries and turns that list back
 * into JSON. fillGwResponse reads a record count, then fills each Inquiries record from the same
 * iterator, field by field, in a fixed order. toJsonObject writes the same fields under keys equal
 * to the property names, so both field sequences must be kept in step when a field is added or
 * removed. copyTo hands the parsed list to another instance of this type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.Inquiries
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseIQH37Response : Dto<BaseIQH37Response>, GwResponse {
    /**
     * Null until fillGwResponse runs; after that it is never null, because a missing or
     * non-numeric count gives an empty list.
     */
    var list: List<Inquiries>? = null
    /**
     * Starts as EMPTY; no method here assigns, copies or serialises it, so any other value is set
     * from outside this class.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    /**
     * Untyped entry point: the cast throws on null or on any object that is not a
     * BaseIQH37Response instead of ignoring it.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH37Response)
    }

    /**
     * Only list is transferred, and toMutableList makes a new list that still holds the same
     * Inquiries objects, so editing an element through either instance shows in both.
     */
    override fun copyTo(model: BaseIQH37Response) {
        model.list = list?.toMutableList()
    }

    override fun fillGwResponse(body: List<String>) {
        // All reads share one iterator, so the count token is consumed first and each record then
        // takes the next 47 tokens. A count of "2" followed by 94 values gives two records; "abc"
        // or a negative count gives an empty list. With a count of 3 and 60 values, hasNext is
        // true before the second record, which takes the last 13 values and then whatever
        // nextValueOrEmpty yields at the end; the third record is never started.
        with(body.iterator()) {
            // Reads at most count items and stops early once the body runs out
            list = nextValueOrEmpty().toIntOrNull()
                    ?.let { count -> with(StringParsers) { (0 until count).asSequence().takeWhile { hasNext() }.map { Inquiries().apply{
// Assignment order is the wire order: each line consumes exactly one token, so moving, adding or
// dropping a line shifts every later field onto the wrong value.
spQuestionQuestionID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionTopID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionParentID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionQuestionCategoryIdKbn = nextValueOrEmpty().nonEmptyOrNull()
spQuestionQuestionCategoryName = nextValueOrEmpty().nonEmptyOrNull()
spQuestionQuestion = nextValueOrEmpty().nonEmptyOrNull()
spQuestionQuestionStatusKbn = nextValueOrEmpty().nonEmptyOrNull()
spQuestionNoAnswerKbn = nextValueOrEmpty().nonEmptyOrNull()
spQuestionUpdUserBranchCd = nextValueOrEmpty().nonEmptyOrNull()
spQuestionUpdUserID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionEditStatusKbn = nextValueOrEmpty().nonEmptyOrNull()
spQuestionEditerBranchCd = nextValueOrEmpty().nonEmptyOrNull()
spQuestionEditerID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAnswerScheduleBranchCd = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAnswerScheduleUserID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAnswerScheduleAssignmentDtTm = nextValueOrEmpty().parseDate()
// Unlike the neighbouring timestamp fields, this one keeps the raw non-empty string rather than
// going through parseDate.
spQuestionInputDtTm = nextValueOrEmpty().nonEmptyOrNull()
spQuestionUpdDtTm = nextValueOrEmpty().parseDate()
spQuestionDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddQuestionID = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddInBankName = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddInCashAmt = nextValueOrEmpty().parseDecimal()
spQuestionAddScreen = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddOsType = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddBrowserType = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddAccessLineType = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddPlace = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddPlaceDetail = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddFrequency = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddCommentMemo = nextValueOrEmpty().nonEmptyOrNull()
spQuestionAddInputDtTm = nextValueOrEmpty().parseDate()
spQuestionAddUpdDtTm = nextValueOrEmpty().parseDate()
spQuestionAddDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()
spAnswerQuestionID = nextValueOrEmpty().nonEmptyOrNull()
spAnswerTopID = nextValueOrEmpty().nonEmptyOrNull()
spAnswerParentID = nextValueOrEmpty().nonEmptyOrNull()
spAnswerAnswer = nextValueOrEmpty().nonEmptyOrNull()
spAnswerUserBranchCd = nextValueOrEmpty().nonEmptyOrNull()
spAnswerUserID = nextValueOrEmpty().nonEmptyOrNull()
spAnswerAnswerDtTm = nextValueOrEmpty().nonEmptyOrNull()
spAnswerAcknowledgerBranchCd = nextValueOrEmpty().nonEmptyOrNull()
spAnswerAcknowledgerID = nextValueOrEmpty().nonEmptyOrNull()
spAnswerAcknowledgementDtTm = nextValueOrEmpty().parseDate()
spAnswerAnswerStatusKbn = nextValueOrEmpty().nonEmptyOrNull()
spAnswerInputDtTm = nextValueOrEmpty().parseDate()
spAnswerUpdDtTm = nextValueOrEmpty().parseDate()
// Last token of a record; the next record, if any, starts reading right after it.
spAnswerDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()
} }.toList() } } ?: listOf()
        }
    }

    /**
     * Declared so that Java callers see the checked JSONException that put may raise.
     */
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
// Each Inquiries becomes one JSONObject in the array, in list order.
put("list", JSONArray(list?.map { with(it) { JSONObject().apply {
// org.json's put removes the key when the value is null, so a field that parsed to null is left
// out of the object rather than written as JSON null.
put("spQuestionQuestionID", spQuestionQuestionID?.htsValue())
put("spQuestionTopID", spQuestionTopID?.htsValue())
put("spQuestionParentID", spQuestionParentID?.htsValue())
put("spQuestionQuestionCategoryIdKbn", spQuestionQuestionCategoryIdKbn?.htsValue())
put("spQuestionQuestionCategoryName", spQuestionQuestionCategoryName?.htsValue())
put("spQuestionQuestion", spQuestionQuestion?.htsValue())
put("spQuestionQuestionStatusKbn", spQuestionQuestionStatusKbn?.htsValue())
put("spQuestionNoAnswerKbn", spQuestionNoAnswerKbn?.htsValue())
put("spQuestionUpdUserBranchCd", spQuestionUpdUserBranchCd?.htsValue())
put("spQuestionUpdUserID", spQuestionUpdUserID?.htsValue())
put("spQuestionEditStatusKbn", spQuestionEditStatusKbn?.htsValue())
put("spQuestionEditerBranchCd", spQuestionEditerBranchCd?.htsValue())
put("spQuestionEditerID", spQuestionEditerID?.htsValue())
put("spQuestionAnswerScheduleBranchCd", spQuestionAnswerScheduleBranchCd?.htsValue())
put("spQuestionAnswerScheduleUserID", spQuestionAnswerScheduleUserID?.htsValue())
put("spQuestionAnswerScheduleAssignmentDtTm", spQuestionAnswerScheduleAssignmentDtTm?.htsValue())
put("spQuestionInputDtTm", spQuestionInputDtTm?.htsValue())
put("spQuestionUpdDtTm", spQuestionUpdDtTm?.htsValue())
put("spQuestionDeleteKbn", spQuestionDeleteKbn?.htsValue())
put("spQuestionAddQuestionID", spQuestionAddQuestionID?.htsValue())
put("spQuestionAddInBankName", spQuestionAddInBankName?.htsValue())
put("spQuestionAddInCashAmt", spQuestionAddInCashAmt?.htsValue())
put("spQuestionAddScreen", spQuestionAddScreen?.htsValue())
put("spQuestionAddOsType", spQuestionAddOsType?.htsValue())
put("spQuestionAddBrowserType", spQuestionAddBrowserType?.htsValue())
put("spQuestionAddAccessLineType", spQuestionAddAccessLineType?.htsValue())
put("spQuestionAddPlace", spQuestionAddPlace?.htsValue())
put("spQuestionAddPlaceDetail", spQuestionAddPlaceDetail?.htsValue())
put("spQuestionAddFrequency", spQuestionAddFrequency?.htsValue())
put("spQuestionAddCommentMemo", spQuestionAddCommentMemo?.htsValue())
put("spQuestionAddInputDtTm", spQuestionAddInputDtTm?.htsValue())
put("spQuestionAddUpdDtTm", spQuestionAddUpdDtTm?.htsValue())
put("spQuestionAddDeleteKbn", spQuestionAddDeleteKbn?.htsValue())
put("spAnswerQuestionID", spAnswerQuestionID?.htsValue())
put("spAnswerTopID", spAnswerTopID?.htsValue())
put("spAnswerParentID", spAnswerParentID?.htsValue())
put("spAnswerAnswer", spAnswerAnswer?.htsValue())
put("spAnswerUserBranchCd", spAnswerUserBranchCd?.htsValue())
put("spAnswerUserID", spAnswerUserID?.htsValue())
put("spAnswerAnswerDtTm", spAnswerAnswerDtTm?.htsValue())
put("spAnswerAcknowledgerBranchCd", spAnswerAcknowledgerBranchCd?.htsValue())
put("spAnswerAcknowledgerID", spAnswerAcknowledgerID?.htsValue())
put("spAnswerAcknowledgementDtTm", spAnswerAcknowledgementDtTm?.htsValue())
put("spAnswerAnswerStatusKbn", spAnswerAnswerStatusKbn?.htsValue())
put("spAnswerInputDtTm", spAnswerInputDtTm?.htsValue())
put("spAnswerUpdDtTm", spAnswerUpdDtTm?.htsValue())
put("spAnswerDeleteKbn", spAnswerDeleteKbn?.htsValue())
} } }))
        }
    }
}

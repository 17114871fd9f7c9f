/*
 * Maps one gateway inquiry record between three forms: a positional list of strings, another
 * response object, and a JSON tree. The record is a question, its supplementary details, and its
 * answer. fillGwResponse reads the list in a fixed order into the inquiries holder. copyTo hands
 * those same 47 values to another instance, and toJsonObject nests them under an "inquiries" key.
 * All three walk the fields in the same order, so a field added or moved in one should be matched
 * in the other two. commonData is declared here, but none of the three methods reads or writes it.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.Inquiries
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract base that implements both the Dto copy contract, typed to itself, and the gateway
 * response contract. One instance can therefore be filled from the gateway, copied into another
 * instance and serialized to JSON.
 */
abstract class BaseIQH38Response : Dto<BaseIQH38Response>, GwResponse {

	/**
	 * Starts as the shared EMPTY value, and nothing in this class replaces it. copyTo and
	 * toJsonObject leave it out, so the target of a copy keeps its own commonData and the JSON
	 * never contains it.
	 */
	override var commonData = GwResponse.CommonData.EMPTY
	/**
	 * Each instance starts with its own Inquiries. fillGwResponse overwrites its fields in place,
	 * while copyTo gives the target a fresh holder instead of sharing this one.
	 */
	var inquiries = Inquiries()	// 照会情報


	/**
	 * Untyped entry point that forwards to the typed copyTo. The unchecked cast throws if dto is
	 * null or is not a BaseIQH38Response, so callers must pass a matching instance.
	 */
	fun copyTo(dto: Any?) = copyTo(dto as BaseIQH38Response)

	/**
	 * Copies every one of the 47 inquiry fields into model, one assignment per field, in the same
	 * order fillGwResponse reads them. Each value is assigned as it is rather than converted, so a
	 * parsed date or amount keeps its type in the target.
	 */
	override fun copyTo(model: BaseIQH38Response) {
		// Replacing the target's holder first means this object and model never share one
		// Inquiries, so later writes to a field through either side do not reach the other. Any
		// Inquiries property not listed below is left at the fresh holder's default rather than
		// copied.
		model.inquiries = Inquiries()
		model.inquiries.spQuestionQuestionID = this.inquiries.spQuestionQuestionID	// 質問ID
		model.inquiries.spQuestionTopID = this.inquiries.spQuestionTopID	// トップID
		model.inquiries.spQuestionParentID = this.inquiries.spQuestionParentID	// 親ID
		model.inquiries.spQuestionQuestionCategoryIdKbn = this.inquiries.spQuestionQuestionCategoryIdKbn	// 照会カテゴリID/区分
		model.inquiries.spQuestionQuestionCategoryName = this.inquiries.spQuestionQuestionCategoryName	// 照会カテゴリ名
		model.inquiries.spQuestionQuestion = this.inquiries.spQuestionQuestion	// TEXT
		model.inquiries.spQuestionQuestionStatusKbn = this.inquiries.spQuestionQuestionStatusKbn	// 照会ステータス
		model.inquiries.spQuestionNoAnswerKbn = this.inquiries.spQuestionNoAnswerKbn	// 回答必要区分
		model.inquiries.spQuestionUpdUserBranchCd = this.inquiries.spQuestionUpdUserBranchCd	// 更新ユーザ支店コード
		model.inquiries.spQuestionUpdUserID = this.inquiries.spQuestionUpdUserID	// 更新ユーザID
		model.inquiries.spQuestionEditStatusKbn = this.inquiries.spQuestionEditStatusKbn	// 代理入力ステータス
		model.inquiries.spQuestionEditerBranchCd = this.inquiries.spQuestionEditerBranchCd	// 代理入力者支店コード
		model.inquiries.spQuestionEditerID = this.inquiries.spQuestionEditerID	// 代理入力者ID
		model.inquiries.spQuestionAnswerScheduleBranchCd = this.inquiries.spQuestionAnswerScheduleBranchCd	// 回答予定ユーザ支店コード
		model.inquiries.spQuestionAnswerScheduleUserID = this.inquiries.spQuestionAnswerScheduleUserID	// 回答予定ユーザID
		model.inquiries.spQuestionAnswerScheduleAssignmentDtTm = this.inquiries.spQuestionAnswerScheduleAssignmentDtTm	// 回答予定アサイン日時
		model.inquiries.spQuestionInputDtTm = this.inquiries.spQuestionInputDtTm	// 明細：入力日時
		model.inquiries.spQuestionUpdDtTm = this.inquiries.spQuestionUpdDtTm	// 明細：更新日時
		model.inquiries.spQuestionDeleteKbn = this.inquiries.spQuestionDeleteKbn	// 明細：削除区分
		// The supplementary group starts here with its own question ID, covering bank name,
		// amount, screen, OS, browser, line, place, frequency and memo, and ends with its own
		// timestamps and delete flag.
		model.inquiries.spQuestionAddQuestionID = this.inquiries.spQuestionAddQuestionID	// 質問ID
		model.inquiries.spQuestionAddInBankName = this.inquiries.spQuestionAddInBankName	// 振込口座銀行金融機関名
		model.inquiries.spQuestionAddInCashAmt = this.inquiries.spQuestionAddInCashAmt	// 入金金額
		model.inquiries.spQuestionAddScreen = this.inquiries.spQuestionAddScreen	// 参照画面
		model.inquiries.spQuestionAddOsType = this.inquiries.spQuestionAddOsType	// Operating System Type
		model.inquiries.spQuestionAddBrowserType = this.inquiries.spQuestionAddBrowserType	// Browser Type
		model.inquiries.spQuestionAddAccessLineType = this.inquiries.spQuestionAddAccessLineType	// Access Line Type
		model.inquiries.spQuestionAddPlace = this.inquiries.spQuestionAddPlace	// Place
		model.inquiries.spQuestionAddPlaceDetail = this.inquiries.spQuestionAddPlaceDetail	// Place Detail
		model.inquiries.spQuestionAddFrequency = this.inquiries.spQuestionAddFrequency	// Frequency
		model.inquiries.spQuestionAddCommentMemo = this.inquiries.spQuestionAddCommentMemo	// コメントメモ
		model.inquiries.spQuestionAddImputDtTm = this.inquiries.spQuestionAddImputDtTm	// 入力日時
		model.inquiries.spQuestionAddUpdDtTm = this.inquiries.spQuestionAddUpdDtTm	// 更新日時
		model.inquiries.spQuestionAddDeleteKbn = this.inquiries.spQuestionAddDeleteKbn	// 削除区分
		// The answer group starts here and mirrors the question group's ID, top and parent layout.
		// It adds acknowledgement user and time and its own status.
		model.inquiries.spAnswerQuestionID = this.inquiries.spAnswerQuestionID	// 質問ID
		model.inquiries.spAnswerTopID = this.inquiries.spAnswerTopID	// トップID
		model.inquiries.spAnswerParentID = this.inquiries.spAnswerParentID	// 親ID
		model.inquiries.spAnswerAnswer = this.inquiries.spAnswerAnswer	// TEXT
		model.inquiries.spAnswerUserBranchCd = this.inquiries.spAnswerUserBranchCd	// ユーザ支店コード
		model.inquiries.spAnswerUserID = this.inquiries.spAnswerUserID	// ユーザID
		model.inquiries.spAnswerAnswerDtTm = this.inquiries.spAnswerAnswerDtTm	// 回答日時
		model.inquiries.spAnswerAcknowledgerBranchCd = this.inquiries.spAnswerAcknowledgerBranchCd	// 確認ユーザ支店コード
		model.inquiries.spAnswerAcknowledgerID = this.inquiries.spAnswerAcknowledgerID	// 確認ユーザID
		model.inquiries.spAnswerAcknowledgementDtTm = this.inquiries.spAnswerAcknowledgementDtTm	// 確認日時
		model.inquiries.spAnswerAnswerStatusKbn = this.inquiries.spAnswerAnswerStatusKbn	// 照会回答ステータス
		model.inquiries.spAnswerImputDtTm = this.inquiries.spAnswerImputDtTm	// 明細：入力日時
		model.inquiries.spAnswerUpdDtTm = this.inquiries.spAnswerUpdDtTm	// 明細：更新日時
		model.inquiries.spAnswerDeleteKbn = this.inquiries.spAnswerDeleteKbn	// 明細：削除区分
	}


	/**
	 * Fills inquiries from the positional body. The StringParsers receiver puts nonEmptyOrNull,
	 * parseDate and parseDecimal in scope for the strings, and the order of the statements below
	 * fixes which element lands in which field.
	 */
	override fun fillGwResponse(body: List<String>) = with(StringParsers) {
		// One iterator is shared by all 47 reads, so each line consumes the next element.
		// Inserting, removing or reordering a line shifts every later field onto the wrong value,
		// and any elements after the 47th are never read.
		with(body.iterator()) {

			// 照会情報を取得
			inquiries.spQuestionQuestionID = nextValueOrEmpty().nonEmptyOrNull()	// 質問ID
			inquiries.spQuestionTopID = nextValueOrEmpty().nonEmptyOrNull()	// トップID
			inquiries.spQuestionParentID = nextValueOrEmpty().nonEmptyOrNull()	// 親ID
			inquiries.spQuestionQuestionCategoryIdKbn = nextValueOrEmpty().nonEmptyOrNull()	// 照会カテゴリID/区分
			inquiries.spQuestionQuestionCategoryName = nextValueOrEmpty().nonEmptyOrNull()	// 照会カテゴリ名
			inquiries.spQuestionQuestion = nextValueOrEmpty().nonEmptyOrNull()	// TEXT
			inquiries.spQuestionQuestionStatusKbn = nextValueOrEmpty().nonEmptyOrNull()	// 照会ステータス
			inquiries.spQuestionNoAnswerKbn = nextValueOrEmpty().nonEmptyOrNull()	// 回答必要区分
			inquiries.spQuestionUpdUserBranchCd = nextValueOrEmpty().nonEmptyOrNull()	// 更新ユーザ支店コード
			inquiries.spQuestionUpdUserID = nextValueOrEmpty().nonEmptyOrNull()	// 更新ユーザID
			inquiries.spQuestionEditStatusKbn = nextValueOrEmpty().nonEmptyOrNull()	// 代理入力ステータス
			inquiries.spQuestionEditerBranchCd = nextValueOrEmpty().nonEmptyOrNull()	// 代理入力者支店コード
			inquiries.spQuestionEditerID = nextValueOrEmpty().nonEmptyOrNull()	// 代理入力者ID
			inquiries.spQuestionAnswerScheduleBranchCd = nextValueOrEmpty().nonEmptyOrNull()	// 回答予定ユーザ支店コード
			inquiries.spQuestionAnswerScheduleUserID = nextValueOrEmpty().nonEmptyOrNull()	// 回答予定ユーザID
			// parseDate lines like this one convert the text into a date value, while the
			// nonEmptyOrNull lines keep the field as text. Changing which parser a line uses also
			// changes the field's type in copyTo and in the JSON.
			inquiries.spQuestionAnswerScheduleAssignmentDtTm = nextValueOrEmpty().parseDate()	// 回答予定アサイン日時
			// This input time goes through nonEmptyOrNull and stays text, unlike spQuestionUpdDtTm
			// on the next line, which goes through parseDate.
			inquiries.spQuestionInputDtTm = nextValueOrEmpty().nonEmptyOrNull()	// 明細：入力日時
			inquiries.spQuestionUpdDtTm = nextValueOrEmpty().parseDate()	// 明細：更新日時
			inquiries.spQuestionDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()	// 明細：削除区分
			inquiries.spQuestionAddQuestionID = nextValueOrEmpty().nonEmptyOrNull()	// 質問ID
			inquiries.spQuestionAddInBankName = nextValueOrEmpty().nonEmptyOrNull()	// 振込口座銀行金融機関名
			// The only field read with parseDecimal, so the amount is held as a number rather than
			// text.
			inquiries.spQuestionAddInCashAmt = nextValueOrEmpty().parseDecimal()	// 入金金額
			inquiries.spQuestionAddScreen = nextValueOrEmpty().nonEmptyOrNull()	// 参照画面
			inquiries.spQuestionAddOsType = nextValueOrEmpty().nonEmptyOrNull()	// Operating System Type
			inquiries.spQuestionAddBrowserType = nextValueOrEmpty().nonEmptyOrNull()	// Browser Type
			inquiries.spQuestionAddAccessLineType = nextValueOrEmpty().nonEmptyOrNull()	// Access Line Type
			inquiries.spQuestionAddPlace = nextValueOrEmpty().nonEmptyOrNull()	// Place
			inquiries.spQuestionAddPlaceDetail = nextValueOrEmpty().nonEmptyOrNull()	// Place Detail
			inquiries.spQuestionAddFrequency = nextValueOrEmpty().nonEmptyOrNull()	// Frequency
			inquiries.spQuestionAddCommentMemo = nextValueOrEmpty().nonEmptyOrNull()	// コメントメモ
			inquiries.spQuestionAddImputDtTm = nextValueOrEmpty().parseDate()	// 入力日時
			inquiries.spQuestionAddUpdDtTm = nextValueOrEmpty().parseDate()	// 更新日時
			inquiries.spQuestionAddDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()	// 削除区分
			inquiries.spAnswerQuestionID = nextValueOrEmpty().nonEmptyOrNull()	// 質問ID
			inquiries.spAnswerTopID = nextValueOrEmpty().nonEmptyOrNull()	// トップID
			inquiries.spAnswerParentID = nextValueOrEmpty().nonEmptyOrNull()	// 親ID
			inquiries.spAnswerAnswer = nextValueOrEmpty().nonEmptyOrNull()	// TEXT
			inquiries.spAnswerUserBranchCd = nextValueOrEmpty().nonEmptyOrNull()	// ユーザ支店コード
			inquiries.spAnswerUserID = nextValueOrEmpty().nonEmptyOrNull()	// ユーザID
			// The answer time is read with nonEmptyOrNull and kept as text, whereas the
			// acknowledgement time three lines down is read with parseDate.
			inquiries.spAnswerAnswerDtTm = nextValueOrEmpty().nonEmptyOrNull()	// 回答日時
			inquiries.spAnswerAcknowledgerBranchCd = nextValueOrEmpty().nonEmptyOrNull()	// 確認ユーザ支店コード
			inquiries.spAnswerAcknowledgerID = nextValueOrEmpty().nonEmptyOrNull()	// 確認ユーザID
			inquiries.spAnswerAcknowledgementDtTm = nextValueOrEmpty().parseDate()	// 確認日時
			inquiries.spAnswerAnswerStatusKbn = nextValueOrEmpty().nonEmptyOrNull()	// 照会回答ステータス
			inquiries.spAnswerImputDtTm = nextValueOrEmpty().parseDate()	// 明細：入力日時
			inquiries.spAnswerUpdDtTm = nextValueOrEmpty().parseDate()	// 明細：更新日時
			inquiries.spAnswerDeleteKbn = nextValueOrEmpty().nonEmptyOrNull()	// 明細：削除区分
		}
	}


	/**
	 * Declared because org.json's put is declared to throw JSONException, and every put below
	 * passes through this method.
	 */
	@Throws(JSONException::class)
	override fun toJsonObject(): JSONObject {
		// Root object whose only key is "inquiries". commonData is not written, so JSON consumers
		// see just the inquiry record.
		val parent = JSONObject()

            val inquiriesJson = JSONObject()
            // Attaching the child before filling it still works because parent holds this same
            // JSONObject, so every put below shows up in the returned tree.
            parent.put("inquiries", inquiriesJson)
            // For a null field the safe call yields null, and org.json's put with a null value
            // removes the key. Unset fields are therefore missing from the output rather than
            // written as JSON null. Each key is the property name, spelling included.
            inquiriesJson.put("spQuestionQuestionID", inquiries.spQuestionQuestionID?.htsValue())	// 質問ID
            inquiriesJson.put("spQuestionTopID", inquiries.spQuestionTopID?.htsValue())	// トップID
            inquiriesJson.put("spQuestionParentID", inquiries.spQuestionParentID?.htsValue())	// 親ID
            inquiriesJson.put("spQuestionQuestionCategoryIdKbn", inquiries.spQuestionQuestionCategoryIdKbn?.htsValue())	// 照会カテゴリID/区分
            inquiriesJson.put("spQuestionQuestionCategoryName", inquiries.spQuestionQuestionCategoryName?.htsValue())	// 照会カテゴリ名
            inquiriesJson.put("spQuestionQuestion", inquiries.spQuestionQuestion?.htsValue())	// TEXT
            inquiriesJson.put("spQuestionQuestionStatusKbn", inquiries.spQuestionQuestionStatusKbn?.htsValue())	// 照会ステータス
            inquiriesJson.put("spQuestionNoAnswerKbn", inquiries.spQuestionNoAnswerKbn?.htsValue())	// 回答必要区分
            inquiriesJson.put("spQuestionUpdUserBranchCd", inquiries.spQuestionUpdUserBranchCd?.htsValue())	// 更新ユーザ支店コード
            inquiriesJson.put("spQuestionUpdUserID", inquiries.spQuestionUpdUserID?.htsValue())	// 更新ユーザID
            inquiriesJson.put("spQuestionEditStatusKbn", inquiries.spQuestionEditStatusKbn?.htsValue())	// 代理入力ステータス
            inquiriesJson.put("spQuestionEditerBranchCd", inquiries.spQuestionEditerBranchCd?.htsValue())	// 代理入力者支店コード
            inquiriesJson.put("spQuestionEditerID", inquiries.spQuestionEditerID?.htsValue())	// 代理入力者ID
            inquiriesJson.put("spQuestionAnswerScheduleBranchCd", inquiries.spQuestionAnswerScheduleBranchCd?.htsValue())	// 回答予定ユーザ支店コード
            inquiriesJson.put("spQuestionAnswerScheduleUserID", inquiries.spQuestionAnswerScheduleUserID?.htsValue())	// 回答予定ユーザID
            inquiriesJson.put("spQuestionAnswerScheduleAssignmentDtTm", inquiries.spQuestionAnswerScheduleAssignmentDtTm?.htsValue())	// 回答予定アサイン日時
            inquiriesJson.put("spQuestionInputDtTm", inquiries.spQuestionInputDtTm?.htsValue())	// 明細：入力日時
            inquiriesJson.put("spQuestionUpdDtTm", inquiries.spQuestionUpdDtTm?.htsValue())	// 明細：更新日時
            inquiriesJson.put("spQuestionDeleteKbn", inquiries.spQuestionDeleteKbn?.htsValue())	// 明細：削除区分
            inquiriesJson.put("spQuestionAddQuestionID", inquiries.spQuestionAddQuestionID?.htsValue())	// 質問ID
            inquiriesJson.put("spQuestionAddInBankName", inquiries.spQuestionAddInBankName?.htsValue())	// 振込口座銀行金融機関名
            inquiriesJson.put("spQuestionAddInCashAmt", inquiries.spQuestionAddInCashAmt?.htsValue())	// 入金金額
            inquiriesJson.put("spQuestionAddScreen", inquiries.spQuestionAddScreen?.htsValue())	// 参照画面
            inquiriesJson.put("spQuestionAddOsType", inquiries.spQuestionAddOsType?.htsValue())	// Operating System Type
            inquiriesJson.put("spQuestionAddBrowserType", inquiries.spQuestionAddBrowserType?.htsValue())	// Browser Type
            inquiriesJson.put("spQuestionAddAccessLineType", inquiries.spQuestionAddAccessLineType?.htsValue())	// Access Line Type
            inquiriesJson.put("spQuestionAddPlace", inquiries.spQuestionAddPlace?.htsValue())	// Place
            inquiriesJson.put("spQuestionAddPlaceDetail", inquiries.spQuestionAddPlaceDetail?.htsValue())	// Place Detail
            inquiriesJson.put("spQuestionAddFrequency", inquiries.spQuestionAddFrequency?.htsValue())	// Frequency
            inquiriesJson.put("spQuestionAddCommentMemo", inquiries.spQuestionAddCommentMemo?.htsValue())	// コメントメモ
            inquiriesJson.put("spQuestionAddImputDtTm", inquiries.spQuestionAddImputDtTm?.htsValue())	// 入力日時
            inquiriesJson.put("spQuestionAddUpdDtTm", inquiries.spQuestionAddUpdDtTm?.htsValue())	// 更新日時
            inquiriesJson.put("spQuestionAddDeleteKbn", inquiries.spQuestionAddDeleteKbn?.htsValue())	// 削除区分
            inquiriesJson.put("spAnswerQuestionID", inquiries.spAnswerQuestionID?.htsValue())	// 質問ID
            inquiriesJson.put("spAnswerTopID", inquiries.spAnswerTopID?.htsValue())	// トップID
            inquiriesJson.put("spAnswerParentID", inquiries.spAnswerParentID?.htsValue())	// 親ID
            inquiriesJson.put("spAnswerAnswer", inquiries.spAnswerAnswer?.htsValue())	// TEXT
            inquiriesJson.put("spAnswerUserBranchCd", inquiries.spAnswerUserBranchCd?.htsValue())	// ユーザ支店コード
            inquiriesJson.put("spAnswerUserID", inquiries.spAnswerUserID?.htsValue())	// ユーザID
            inquiriesJson.put("spAnswerAnswerDtTm", inquiries.spAnswerAnswerDtTm?.htsValue())	// 回答日時
            inquiriesJson.put("spAnswerAcknowledgerBranchCd", inquiries.spAnswerAcknowledgerBranchCd?.htsValue())	// 確認ユーザ支店コード
            inquiriesJson.put("spAnswerAcknowledgerID", inquiries.spAnswerAcknowledgerID?.htsValue())	// 確認ユーザID
            inquiriesJson.put("spAnswerAcknowledgementDtTm", inquiries.spAnswerAcknowledgementDtTm?.htsValue())	// 確認日時
            inquiriesJson.put("spAnswerAnswerStatusKbn", inquiries.spAnswerAnswerStatusKbn?.htsValue())	// 照会回答ステータス
            inquiriesJson.put("spAnswerImputDtTm", inquiries.spAnswerImputDtTm?.htsValue())	// 明細：入力日時
            inquiriesJson.put("spAnswerUpdDtTm", inquiries.spAnswerUpdDtTm?.htsValue())	// 明細：更新日時
            inquiriesJson.put("spAnswerDeleteKbn", inquiries.spAnswerDeleteKbn?.htsValue())	// 明細：削除区分

		// A new tree is built on every call, so editing the returned object does not change this
		// response's fields.
		return parent
	}
}

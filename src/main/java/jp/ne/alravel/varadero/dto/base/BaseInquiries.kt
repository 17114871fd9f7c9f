/*
 * Holds one inquiry as a flat set of nullable properties in three groups: question fields
 * (spQuestion*), supplementary question details (spQuestionAdd*) and answer fields (spAnswer*).
 * All 49 properties start as null, and the class adds no checks on what is assigned. copyTo writes
 * each of them from this object onto another BaseInquiries. The Any overload only casts its
 * argument and hands off to that typed copy.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

/**
 * Being abstract, only subclasses are instantiated; the Dto type argument is this class itself, so
 * the overridden copyTo takes any BaseInquiries subclass as its target.
 */
abstract class BaseInquiries : Dto<BaseInquiries> {
    /**
     * Question group: identifiers, category, content, status and the users who update, edit or are
     * scheduled to answer.
     */
    var spQuestionQuestionID: String? = null // 質問ID
    var spQuestionTopID: String? = null // TOP問合せID
    var spQuestionParentID: String? = null // 親の問合せID
    var spQuestionQuestionCategoryIdKbn: String? = null // 問合せ種別区分
    var spQuestionQuestionCategoryName: String? = null // 問合せ種別名
    var spQuestionQuestion: String? = null // 質問内容
    var spQuestionQuestionStatusKbn: String? = null // 質問ステータス区分
    var spQuestionNoAnswerKbn: String? = null // 回答未回答区分
    var spQuestionUpdUserBranchCd: String? = null // 更新ユーザ部店コード
    var spQuestionUpdUserID: String? = null // 更新ユーザID
    var spQuestionEditStatusKbn: String? = null // 編集ステータス区分
    var spQuestionEditerBranchCd: String? = null // 編集ユーザ部店コード
    var spQuestionEditerID: String? = null // 編集ユーザID
    var spQuestionAnswerScheduleBranchCd: String? = null // 回答予定ユーザ部店コード
    var spQuestionAnswerScheduleUserID: String? = null // 回答予定ユーザID
    var spQuestionAnswerScheduleAssignmentDtTm: Date? = null // 回答予定アサイン日時
    /**
     * Held as String, unlike the Date-typed update timestamp beside it, so copyTo passes the text
     * through with no parsing.
     */
    var spQuestionInputDtTm: String? = null // 入力日時
    var spQuestionUpdDtTm: Date? = null // 更新日時
    var spQuestionDeleteKbn: String? = null // 削除区分
    /**
     * Supplementary details for the question: deposit bank and amount, screen, device environment,
     * place, frequency and a free comment.
     */
    var spQuestionAddQuestionID: String? = null // 質問ID（追加情報）
    var spQuestionAddInBankName: String? = null // 入金銀行名
    /**
     * BigDecimal keeps the amount exact with no binary rounding.
     */
    var spQuestionAddInCashAmt: BigDecimal? = null // 金額（追加情報）
    var spQuestionAddScreen: String? = null // 画面
    var spQuestionAddOsType: String? = null // 利用端末OS
    var spQuestionAddBrowserType: String? = null // 利用ブラウザ
    var spQuestionAddAccessLineType: String? = null // アクセス回線
    var spQuestionAddPlace: String? = null // 場所
    var spQuestionAddPlaceDetail: String? = null // 場所（詳細）
    var spQuestionAddFrequency: String? = null // どの程度の頻度
    var spQuestionAddCommentMemo: String? = null // コメント
    /**
     * This and the next field are separate properties, each copied on its own; neither is filled
     * from the other.
     */
    var spQuestionAddImputDtTm: Date? = null // 作成日時
    var spQuestionAddInputDtTm: Date? = null // 作成日時
    var spQuestionAddUpdDtTm: Date? = null // 更新日時
    var spQuestionAddDeleteKbn: String? = null // 削除区分
    /**
     * Answer group: who answered and when, approval, status and record timestamps.
     */
    var spAnswerQuestionID: String? = null // 質問ID
    var spAnswerTopID: String? = null // TOP問合せID
    var spAnswerParentID: String? = null // 親の問合せID
    var spAnswerAnswer: String? = null // 回答内容
    var spAnswerUserBranchCd: String? = null // 回答ユーザ部店コード
    var spAnswerUserID: String? = null // 回答ユーザID
    /**
     * A String, while the acknowledgement and record timestamps in this group are Date.
     */
    var spAnswerAnswerDtTm: String? = null // 回答日時
    var spAnswerAcknowledgerBranchCd: String? = null // 承認者部店コード
    var spAnswerAcknowledgerID: String? = null // 承認者ID
    var spAnswerAcknowledgementDtTm: Date? = null // 承認日時
    var spAnswerAnswerStatusKbn: String? = null // 回答ステータス区分
    var spAnswerImputDtTm: Date? = null // 作成日時
    var spAnswerInputDtTm: Date? = null // 登録日時
    var spAnswerUpdDtTm: Date? = null // 更新日時
    var spAnswerDeleteKbn: String? = null // 削除区分

    /**
     * The cast gives the argument the static type BaseInquiries, so the call resolves to the typed
     * overload below rather than back to this one. A null or a non-BaseInquiries argument makes
     * the cast throw before any field is written.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseInquiries)
    }

    /**
     * Plain assignment, field by field, so the target ends up with exactly this object's values,
     * nulls included. For example, if spAnswerAnswer is null here and the target held text, the
     * target's text becomes null. References are shared, so both objects hold the same Date
     * instances afterwards and an in-place change to one shows in the other. Fields a subclass
     * adds are not touched here.
     */
    override fun copyTo(model: BaseInquiries) {
        model.spQuestionQuestionID = spQuestionQuestionID
        model.spQuestionTopID = spQuestionTopID
        model.spQuestionParentID = spQuestionParentID
        model.spQuestionQuestionCategoryIdKbn = spQuestionQuestionCategoryIdKbn
        model.spQuestionQuestionCategoryName = spQuestionQuestionCategoryName
        model.spQuestionQuestion = spQuestionQuestion
        model.spQuestionQuestionStatusKbn = spQuestionQuestionStatusKbn
        model.spQuestionNoAnswerKbn = spQuestionNoAnswerKbn
        model.spQuestionUpdUserBranchCd = spQuestionUpdUserBranchCd
        model.spQuestionUpdUserID = spQuestionUpdUserID
        model.spQuestionEditStatusKbn = spQuestionEditStatusKbn
        model.spQuestionEditerBranchCd = spQuestionEditerBranchCd
        model.spQuestionEditerID = spQuestionEditerID
        model.spQuestionAnswerScheduleBranchCd = spQuestionAnswerScheduleBranchCd
        model.spQuestionAnswerScheduleUserID = spQuestionAnswerScheduleUserID
        model.spQuestionAnswerScheduleAssignmentDtTm = spQuestionAnswerScheduleAssignmentDtTm
        model.spQuestionInputDtTm = spQuestionInputDtTm
        model.spQuestionUpdDtTm = spQuestionUpdDtTm
        model.spQuestionDeleteKbn = spQuestionDeleteKbn
        model.spQuestionAddQuestionID = spQuestionAddQuestionID
        model.spQuestionAddInBankName = spQuestionAddInBankName
        model.spQuestionAddInCashAmt = spQuestionAddInCashAmt
        model.spQuestionAddScreen = spQuestionAddScreen
        model.spQuestionAddOsType = spQuestionAddOsType
        model.spQuestionAddBrowserType = spQuestionAddBrowserType
        model.spQuestionAddAccessLineType = spQuestionAddAccessLineType
        model.spQuestionAddPlace = spQuestionAddPlace
        model.spQuestionAddPlaceDetail = spQuestionAddPlaceDetail
        model.spQuestionAddFrequency = spQuestionAddFrequency
        model.spQuestionAddCommentMemo = spQuestionAddCommentMemo
        model.spQuestionAddImputDtTm = spQuestionAddImputDtTm
        model.spQuestionAddInputDtTm = spQuestionAddInputDtTm
        model.spQuestionAddUpdDtTm = spQuestionAddUpdDtTm
        model.spQuestionAddDeleteKbn = spQuestionAddDeleteKbn
        model.spAnswerQuestionID = spAnswerQuestionID
        model.spAnswerTopID = spAnswerTopID
        model.spAnswerParentID = spAnswerParentID
        model.spAnswerAnswer = spAnswerAnswer
        model.spAnswerUserBranchCd = spAnswerUserBranchCd
        model.spAnswerUserID = spAnswerUserID
        model.spAnswerAnswerDtTm = spAnswerAnswerDtTm
        model.spAnswerAcknowledgerBranchCd = spAnswerAcknowledgerBranchCd
        model.spAnswerAcknowledgerID = spAnswerAcknowledgerID
        model.spAnswerAcknowledgementDtTm = spAnswerAcknowledgementDtTm
        model.spAnswerAnswerStatusKbn = spAnswerAnswerStatusKbn
        model.spAnswerImputDtTm = spAnswerImputDtTm
        model.spAnswerInputDtTm = spAnswerInputDtTm
        model.spAnswerUpdDtTm = spAnswerUpdDtTm
        model.spAnswerDeleteKbn = spAnswerDeleteKbn
    }

}

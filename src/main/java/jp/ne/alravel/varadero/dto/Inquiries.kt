/*
 * Wraps three gateway exchanges made through one shared GwHttpDao: a parameterless IQH37 request,
 * IXH09 registration and the IQH38 detail fetch. The companion's find and submit need no instance
 * and only send requests. fetchDetail works on an instance: it reads the question ID already held
 * in the inherited spQuestion fields, sends it, and overwrites the instance's question and answer
 * fields with the reply. So spQuestionQuestionID must be set before fetchDetail is called, and
 * afterwards the fields hold the last reply.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.base.BaseInquiries
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

/**
 * お問い合わせ登録(IXH09)/お問い合わせ詳細・回答取得(IQH38)
 */
class Inquiries : BaseInquiries() {
    /**
     * Sends the currently held spQuestionQuestionID as the IQH38 question ID, then copies the
     * reply's inquiries block onto this object field by field. Every assignment comes after send
     * returns, so if send throws, all fields keep their previous values.
     */
    suspend fun fetchDetail(id: ScreenId) {
        val itemCheckRequest = IQH38Request().apply {
            questionID = spQuestionQuestionID
        }
        val mainResponse = gwDao.send(id, itemCheckRequest, ::IQH38Response)
        // The question ID is overwritten too, so a later call sends the ID the server returned
        // rather than the one set before.
        spQuestionQuestionID = mainResponse.inquiries.spQuestionQuestionID
        spQuestionTopID = mainResponse.inquiries.spQuestionTopID
        spQuestionParentID = mainResponse.inquiries.spQuestionParentID
        spQuestionQuestionCategoryIdKbn = mainResponse.inquiries.spQuestionQuestionCategoryIdKbn
        spQuestionQuestionCategoryName = mainResponse.inquiries.spQuestionQuestionCategoryName
        spQuestionQuestion = mainResponse.inquiries.spQuestionQuestion
        spQuestionQuestionStatusKbn = mainResponse.inquiries.spQuestionQuestionStatusKbn
        spQuestionNoAnswerKbn = mainResponse.inquiries.spQuestionNoAnswerKbn
        spQuestionUpdUserBranchCd = mainResponse.inquiries.spQuestionUpdUserBranchCd
        spQuestionUpdUserID = mainResponse.inquiries.spQuestionUpdUserID
        spQuestionEditStatusKbn = mainResponse.inquiries.spQuestionEditStatusKbn
        spQuestionEditerBranchCd = mainResponse.inquiries.spQuestionEditerBranchCd
        spQuestionEditerID = mainResponse.inquiries.spQuestionEditerID
        spQuestionAnswerScheduleBranchCd =
                mainResponse.inquiries.spQuestionAnswerScheduleBranchCd
        spQuestionAnswerScheduleUserID =
                mainResponse.inquiries.spQuestionAnswerScheduleUserID
        spQuestionAnswerScheduleAssignmentDtTm =
                mainResponse.inquiries.spQuestionAnswerScheduleAssignmentDtTm
        spQuestionInputDtTm = mainResponse.inquiries.spQuestionInputDtTm
        spQuestionUpdDtTm = mainResponse.inquiries.spQuestionUpdDtTm
        spQuestionDeleteKbn = mainResponse.inquiries.spQuestionDeleteKbn
        spQuestionAddQuestionID = mainResponse.inquiries.spQuestionAddQuestionID
        spQuestionAddInBankName = mainResponse.inquiries.spQuestionAddInBankName
        spQuestionAddInCashAmt = mainResponse.inquiries.spQuestionAddInCashAmt
        spQuestionAddScreen = mainResponse.inquiries.spQuestionAddScreen
        spQuestionAddOsType = mainResponse.inquiries.spQuestionAddOsType
        spQuestionAddBrowserType = mainResponse.inquiries.spQuestionAddBrowserType
        spQuestionAddAccessLineType = mainResponse.inquiries.spQuestionAddAccessLineType
        spQuestionAddPlace = mainResponse.inquiries.spQuestionAddPlace
        spQuestionAddPlaceDetail = mainResponse.inquiries.spQuestionAddPlaceDetail
        spQuestionAddFrequency = mainResponse.inquiries.spQuestionAddFrequency
        spQuestionAddCommentMemo = mainResponse.inquiries.spQuestionAddCommentMemo
        spQuestionAddImputDtTm = mainResponse.inquiries.spQuestionAddImputDtTm
        spQuestionAddUpdDtTm = mainResponse.inquiries.spQuestionAddUpdDtTm
        spQuestionAddDeleteKbn = mainResponse.inquiries.spQuestionAddDeleteKbn
        // Answer fields come from the same inquiries block as the question fields, so one call
        // replaces the question and its answer together.
        spAnswerQuestionID = mainResponse.inquiries.spAnswerQuestionID
        spAnswerTopID = mainResponse.inquiries.spAnswerTopID
        spAnswerParentID = mainResponse.inquiries.spAnswerParentID
        spAnswerAnswer = mainResponse.inquiries.spAnswerAnswer
        spAnswerUserBranchCd = mainResponse.inquiries.spAnswerUserBranchCd
        spAnswerUserID = mainResponse.inquiries.spAnswerUserID
        spAnswerAnswerDtTm = mainResponse.inquiries.spAnswerAnswerDtTm
        spAnswerAcknowledgerBranchCd = mainResponse.inquiries.spAnswerAcknowledgerBranchCd
        spAnswerAcknowledgerID = mainResponse.inquiries.spAnswerAcknowledgerID
        spAnswerAcknowledgementDtTm = mainResponse.inquiries.spAnswerAcknowledgementDtTm
        spAnswerAnswerStatusKbn = mainResponse.inquiries.spAnswerAnswerStatusKbn
        spAnswerImputDtTm = mainResponse.inquiries.spAnswerImputDtTm
        spAnswerUpdDtTm = mainResponse.inquiries.spAnswerUpdDtTm
        spAnswerDeleteKbn = mainResponse.inquiries.spAnswerDeleteKbn
    }

    /**
     * gwDao is resolved from Stock.kodein on first use, so that container must be initialised
     * before find, submit or fetchDetail runs; this class's own kodein is not used for it.
     */
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
        val gwDao by Stock.kodein.instance<GwHttpDao>()

        /**
         * Sends a request with no fields set and hands the IQH37 reply back to the caller
         * unchanged.
         */
        suspend fun find(id: ScreenId): IQH37Response {
            return gwDao.send(id, IQH37Request(), ::IQH37Response)
        }

        /**
         * Copies the nine arguments one to one onto an IXH09 request, nulls included, and sends
         * it; the reply is built but not returned to the caller.
         */
        suspend fun submit(
                id: ScreenId,
                questionCategoryIdKbn: String?,
                question: String?,
                screen: String?,
                osType: String?,
                browserType: String?,
                accessLineType: String?,
                place: String?,
                placeDetail: String?,
                frequency: String?
        ) {
            val request = IXH09Request().apply {
                this.questionCategoryIdKbn = questionCategoryIdKbn
                this.question = question
                this.screen = screen
                this.osType = osType
                this.browserType = browserType
                this.accessLineType = accessLineType
                this.place = place
                this.placeDetail = placeDetail
                this.frequency = frequency
            }
            gwDao.send(id, request, ::IXH09Response)
        }
    }
}

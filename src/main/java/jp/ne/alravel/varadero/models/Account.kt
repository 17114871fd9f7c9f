/*
 * Turns the string flag fields inherited from BaseAccount into Boolean properties, and uses them
 * to decide which deposit account types this account may choose. getVisibleDepositAccTypeList runs
 * each entry of DepositAccType.orderInputValues through isVisibleForDepositAccType and keeps that
 * list's order. The companion object holds a Kodein container that must be initialized before dao
 * or loginSessionHolder are first read. checkPinNo uses both of these to send an IA005 request
 * with the logged-in account's codes and the entered PIN.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IA005Request
import jp.ne.alravel.varadero.dto.IA005Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.orderInputValues
import jp.ne.alravel.varadero.models.base.BaseAccount
import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

class Account : BaseAccount() {

    /** 信用取引口座開設フラグ */
    val isMarginAccountOpened: Boolean
        get() = marginTradeAccOpenFlg == "1"

    /** 一般信用取引口座開設フラグ */
    val isGeneralMarginAccountOpened: Boolean
        get() = gnlMarginTradeAccOpenFlg == "1"

    /** 信用取引制度（日計り信用）口座開設フラグ */
    val isDayMarginAccountOpened: Boolean
        get() = dayMarginTradeAccOpenFlg == "1"

    /** 株式特定口座開設フラグ */
    val isSpecificAccountOpened: Boolean
        get() = stkSpAccOpenFlg == "1"

    /** 信用取引特定口座開設フラグ */
    val isMarginSpecificAccountOpened: Boolean
        get() = mrgSpAccOpenFlg == "1"

    /** ＮＩＳＡ口座開設フラグ */
    val isNisaAccountOpened: Boolean
        get() = nisaAccOpenFlg == "1"

    val isIndividual: Boolean
        get() = indiviCorpKbn == "1"

    /**
     * All three conditions must hold, so a corporation whose NISA flags are both "1" still gets
     * false.
     */
    val nisaAvailable: Boolean
        get() = isIndividual && nisaAccOpenFlg == "1" && nisaTypeKbn == "1"

    val isCorporation: Boolean
        get() = indiviCorpKbn == "2"

    val isNightBatchFlg: Boolean
        get() = nightBatchFlg == "4"

    fun isVisibleForDepositAccType(
        depositAccType: DepositAccType,
        isDisplayNisa: Boolean,
        isGeneral信用信用特定: Boolean,
        isFromPlanMyInvestment: Boolean = false
    ): Boolean {
        // Corporations see only CORPORATION_ACCOUNT. Accounts whose indiviCorpKbn is neither "1"
        // nor "2" see no type at all.
        return if (isCorporation) {
            depositAccType == DepositAccType.CORPORATION_ACCOUNT
        } else if (!isIndividual) {
            false
        } else when (depositAccType) {
            DepositAccType.SPECIFIC_ACCOUNT ->
                when {
                    // Branches are tried in order, so the plan path takes priority over the NISA
                    // display check. For example, with isDisplayNisa true, stkSpAccOpenFlg "1" and
                    // the margin specific flag "0", a call from the plan path gives false.
                    isFromPlanMyInvestment -> {
                        // 信用信用特定口座開設フラグが1　→ 表示
                        // 0 → 非表示
                        isMarginSpecificAccountOpened
                    }
                    isDisplayNisa && stkSpAccOpenFlg == "1" -> {
                        // 現物特定口座開設フラグが1　→ 表示
                        true
                    }
                    isGeneral信用信用特定 -> {
                        //　信用信用特定口座開設フラグが1　→ 表示
                        //　0 → 非表示
                        isMarginSpecificAccountOpened
                    }
                    else -> false
                }
            // NISA is hidden on every call from the plan path, whatever the flags are.
            DepositAccType.NISA_ACCOUNT -> {
                // 口座開設フラグが1かつ種別区分が1　→ 表示
                // それ以外　→ 非表示
                isDisplayNisa && nisaAvailable && !isFromPlanMyInvestment
            }
            // Every individual sees the general account. Any other type, such as
            // CORPORATION_ACCOUNT, gives false for an individual.
            DepositAccType.GENERAL_ACCOUNT -> true
            else -> false
        }
    }

    companion object {
        private const val serialVersionUID: Long = 1

        val kodein = LateInitKodein()
        val dao: GwHttpDao by kodein.instance()
        private val loginSessionHolder: LoginSessionHolder by kodein.instance()

        /**
         * The current account is read inside apply, so it is taken at call time. If no account is
         * logged in, branchCD and accountCD are sent as null.
         */
        suspend fun checkPinNo(
            screenId: ScreenId,
            tradePinNo: String
        ): IA005Response =
            dao.sendRequest<IA005Response>(
                screenId,
                IA005Request().apply {
                    val account = loginSessionHolder.currentAccount
                    branchCD = account?.branchCD
                    accountCD = account?.accountCD
                    pinNo = tradePinNo
                },
                responseConverter = { IA005Response() })

    }

    /**
     * isFromPlanMyInvestment keeps its default of false here, so the plan-path rules never apply
     * to this list.
     */
    fun getVisibleDepositAccTypeList(
        isDisplayNisa: Boolean,
        isGeneral信用信用特定: Boolean
    ) :List<DepositAccType> {
        return DepositAccType.orderInputValues.filter {
            isVisibleForDepositAccType(
                it,
                isDisplayNisa = isDisplayNisa,
                isGeneral信用信用特定 = isGeneral信用信用特定
            )
        }
    }
}

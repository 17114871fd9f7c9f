/*
 * Builds a JSON snapshot of the logged-in account and session and passes it to the success
 * callback. Account fields are copied with nulls turned into empty strings. The document and
 * margin-shortfall lists are added only when present. Date and decimal values are formatted as
 * strings.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask
import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats

class SessionInfoExecuteTask(override val kodein: Kodein) : DaoExecuteTask, KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    override fun execute(callbackContext: CallbackContext) {
        val sessionInfo = JSONObject()
        // With no current account, none of the account keys are written, so the result may hold
        // only credential or nothing at all.
        loginSessionHolder.currentAccount?.let { account ->
            sessionInfo.put("branchCD", account.branchCD ?: "")
                    .put("accountCD", account.accountCD ?: "")
                    .put("indiviCorpKbn", account.indiviCorpKbn ?: "")

            // Null and empty lists are both skipped, so grantDocList is left out rather than
            // written as an empty array.
            account.electronicDocInfoList?.takeIf { it.isNotEmpty() }?.let {
                // 書面区分とバージョン情報
                val gartenInfo = JSONArray()
                it.forEach {
                    gartenInfo.put(
                            JSONObject()
                                    .put("documentKbn", it.documentKbn ?: "")
                                    .put("version", it.version ?: "")
                    )
                }
                sessionInfo.put("grantDocList", gartenInfo)
            }

            // margindDepositInfoList follows the same rule and appears only when at least one
            // shortfall entry exists.
            account.deficiencyInfoList?.takeIf { it.isNotEmpty() }?.let {
                // 証拠金不足情報
                val margindDepositInfo = JSONArray()
                it.forEach {
                    // Dates use the yyyy/MM/dd pattern and amounts go through formatDecimal, and a
                    // null result is stored as an empty string. maxAddAmt alone is put in
                    // unformatted.
                    val deficiecyAmt = JSONObject()
                            .put("limitDt", DateFormats.format(it.limitDt, "yyyy/MM/dd") ?: "")
                            .put("addMarginAmt", NumberFormats.formatDecimal(it.addMarginAmt, null, false, false, null) ?: "")
                            .put("addCashAmt", NumberFormats.formatDecimal(it.addCashAmt, null, false, false, null) ?: "")
                            .put("maxAddAmt", it.maxAddAmt ?: "")
                    margindDepositInfo.put(deficiecyAmt)
                }
                sessionInfo.put("margindDepositInfoList", margindDepositInfo)
            }

            // optionSumAmt is stored as it is while the other option amounts are formatted.
            // nightBatchFlg becomes the text true or false.
            sessionInfo.put("optionLimitDt", DateFormats.format(account.optionLimitDt, "yyyy/MM/dd") ?: "")
                    .put("optionAddMarginAmt", NumberFormats.formatDecimal(account.optionAddMarginAmt, null, false, false, null) ?: "")
                    .put("optionAddCashAmt", NumberFormats.formatDecimal(account.optionAddCashAmt, null, false, false, null) ?: "")
                    .put("optionMaxAddAmt", NumberFormats.formatDecimal(account.optionMaxAddAmt, null, false, false, null) ?: "")
                    .put("optionSumAmt", account.optionSumAmt ?: "")
                    .put("nightBatchFlg", account.isNightBatchFlg.toString())
        }

        // credential is added whenever a session exists, whether or not there is an account.
        loginSessionHolder.session?.let {
            sessionInfo.put("credential", it.credential)
        }

        callbackContext.success(sessionInfo)
    }
}

/*
 * Lets the web layer read, store and clear withdrawal info in the injected JSON cache, keyed by
 * the id in params. get returns the cached entry, and set either stores or removes it.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.service.JsonCache
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask
import org.apache.cordova.CallbackContext
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class WithdrawalInfoCacheExecuteTask(override val kodein: Kodein, val method: String, val params: Any?) : DaoExecuteTask, KodeinAware {

    private val cache: JsonCache by kodein.instance()

    override fun execute(callbackContext: CallbackContext) {
        when (method) {
            "get" -> {
                (params as? JSONObject)?.let {
                    // getString throws JSONException when id is missing.
                    val withdrawalId = it.getString("id")
                    callbackContext.success(cache[withdrawalId])
                }
            }
            "set" -> {
                (params as? JSONObject)?.let {
                    val withdrawalId = it.getString("id")
                    // org.json get throws when withdrawalInfo is absent. A value that is present
                    // but not an object, such as JSON null, goes to the removal branch.
                    val withdrawalInfo = it["withdrawalInfo"] as? JSONObject
                    if (withdrawalInfo != null) {
                        cache[withdrawalId] = withdrawalInfo
                    } else {
                        cache.remove(withdrawalId)
                    }
                    callbackContext.success("set")
                }
            }
        }
    }
}

/*
 * Turns a bridge request into the task that serves it. The request array holds the DAO name,
 * method and params at indices 0, 1 and 2. A name not listed here yields an UndefinedTask.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask

import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

class DaoExecutorFactory(override val kodein: Kodein) : KodeinAware {
    /**
     * The getString and get calls throw a JSONException when an index is missing, so a request
     * needs all three entries even for DAOs that ignore method and params. Example:
     * ["applicationProperty","get",{"key":"tradePin"}] builds an ApplicationPropertyExecuteTask in
     * "get" mode.
     */
    fun generate(plugin : CordovaPlugin, requestArgs: JSONArray) : DaoExecuteTask {
        val dao = requestArgs.getString(0)
        val method = requestArgs.getString(1)
        val params = requestArgs.get(2)
        return when (dao) {
            "gwHttpDao" -> GwHttpDaoExecuteTask(
                kodein,
                plugin,
                method,
                params
            )
            "applicationInfo" -> ApplicationInfoExecuteTask(kodein)
            "applicationProperty" -> ApplicationPropertyExecuteTask (
                method, params
            )
            "sessionInfo" -> SessionInfoExecuteTask(kodein)
            "notification" -> NotificationExecuteTask(
                kodein,
                method,
                params
            )
            "withdrawalInfoCache" -> WithdrawalInfoCacheExecuteTask(
                kodein,
                method,
                params
            )
            else -> UndefinedTask(plugin, dao, method, params)
        }
    }
}

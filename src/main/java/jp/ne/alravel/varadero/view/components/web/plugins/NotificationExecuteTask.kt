/*
 * Handles the updateFlag method: it loads one notification through the injected DAO, marks it
 * read, writes it back, then reports success with the method name.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.dao.db.NotificationDao
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask
import org.apache.cordova.CallbackContext
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class NotificationExecuteTask(override val kodein: Kodein, val method: String, val params: Any?) : DaoExecuteTask, KodeinAware {
    private val dao: NotificationDao by kodein.instance()
    override fun execute(callbackContext: CallbackContext) {
        when (method) {
            "updateFlag" -> (params as? JSONObject)?.let {
                val key = it.optString("msgNo")
                val notify = dao.findOne(key)
                notify?.let {
                    it.isRead = true
                    dao.update(it)
                }
                // Success is sent even when findOne finds nothing, so a missing notification looks
                // the same as an update.
                callbackContext.success(method)
            }
        }
    }
}

/*
 * Answers a notification API request with a JSON array built from either the current or the past
 * notification lookup, chosen by the payload's isCurrent flag.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Notification
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

class NotificationApiTask() : GwHttpDaoExecuteTask.AnyApi() {

    override suspend fun doRequest(screenId: ScreenId, plugin: CordovaPlugin, params: Any?): Any? {
        // Params that are not a JSON object, or that lack payload or isCurrent, give false and so
        // the past lookup.
        val isCurrent = (params as? JSONObject)?.optJSONObject("payload")?.optBoolean("isCurrent") ?: false
        val notifications = if (isCurrent) {
            Notification.findAndSaveNotification(screenId, plugin.cordova.activity)
        } else {
            Notification.findPastNotification(screenId)
        }
        return JSONArray(notifications.map { it.toJSON() })
    }
}

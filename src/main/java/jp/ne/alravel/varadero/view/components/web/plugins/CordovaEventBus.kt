/*
 * Relays a named event from JavaScript to every plugin registered on the same web view. The
 * argument at index 0 is the event name and the object at index 1 is the payload; when no object
 * is there, an empty one is sent.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.coroutine.launchInMainScope

class CordovaEventBus(override val kodein: Kodein) : KodeinAware {
    fun emit(plugin: CordovaPlugin, requestArgs: JSONArray) {
        requestArgs.optString(0)?.let { name ->
            val data = requestArgs.optJSONObject(1) ?: JSONObject()
            // The message is posted on the main scope, not on the thread that called emit.
            launchInMainScope {
                plugin.webView.pluginManager.postMessage(name, data)
            }
        }
    }
}

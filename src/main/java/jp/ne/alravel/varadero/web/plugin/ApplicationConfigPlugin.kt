/*
 * Cordova plugin that answers the web side's "load" action with the app and resource versions as
 * JSON. The work is delegated to a LoadTask built by the generateLoadTask factory in the
 * companion, which must be assigned before the first call, since the default throws
 * AssertionError.
 */
package jp.ne.alravel.varadero.web.plugin

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

/*
*
* アプリケーション関連の設定情報取得
*
*/

class ApplicationConfigPlugin : CordovaPlugin() {

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return when (action) {
            "load" -> load(args, callbackContext)
            else -> {
                // Any other action is reported to the caller as an error.
                callbackContext.error("Invalid action.")
                false
            }
        }
    }

    private fun load(args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Runs on the calling thread, with no thread pool.
        callbackContext.success(generateLoadTask().execute().toMessage())
        return true
    }

    open class LoadTask {

        open fun execute(): ResponseDto {
            throw AssertionError("ApplicationConfigPlugin.LoadTask.execute method implementation required.")
        }
    }

    open class ResponseDto(open var appVersion: String?, open var resourceVersion: String?) {

        open fun toMessage(): JSONObject {

            return JSONObject().apply {
                // A null version is written as JSONObject.NULL, so the key is still sent with a
                // null value, as org.json drops keys put with plain null.
                put("appVersion", appVersion ?: JSONObject.NULL)
                put("resourceVersion", resourceVersion ?: JSONObject.NULL)
            }
        }
    }

    companion object {
        var generateLoadTask: () -> LoadTask = {
            throw AssertionError("ApplicationConfigPlugin.generateLoadTask method implementation required.")
        }
    }
}

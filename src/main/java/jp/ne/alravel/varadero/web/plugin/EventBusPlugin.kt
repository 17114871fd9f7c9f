/*
 * Cordova plugin that forwards the web side's "emit" calls to the replaceable emitProcess handler
 * on Cordova's thread pool, then reports success.
 */
package jp.ne.alravel.varadero.web.plugin

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

/**
 * Kotlin内EventBusのイベント発行を行うプラグイン
 *
 */
class EventBusPlugin : CordovaPlugin() {

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {

        return if ("emit" == action) {
            cordova.threadPool.execute({
                emitProcess(this, args)
                // Sent only after emitProcess returns; if it throws, no callback is sent.
                callbackContext.success()
            })
            true
        } else {
            callbackContext.error("Invalid action.")
            false
        }
    }

    companion object {
        /**
         * The default throws, so a handler must be assigned before the first emit.
         */
        var emitProcess :(cordova: CordovaPlugin, args: JSONArray) -> Unit = { _, _ ->
            throw AssertionError("EventBusPlugin.emitProcess method implementation required.")
        }
    }

}

/*
 * Cordova plugin that, for the "execute" action, builds a DaoExecuteTask from the replaceable
 * generateTask factory and runs it on Cordova's thread pool; the task gets the callback context
 * and must send the result itself.
 */
package jp.ne.alravel.varadero.web.plugin

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

/**
 * Daoメソッドを呼び出して結果を返すプラグイン
 *
 */
class DaoExecutor : CordovaPlugin() {

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {

        if ("execute" == action) {

            cordova.threadPool.execute({
                generateTask(this, args).execute(callbackContext)
            })
            // Returns at once; the result arrives later, sent from the pool thread.
            return true
        } else {

            callbackContext.error("Invalid action.")
            return false
        }
    }

    companion object {

        /**
         * The default throws, so it must be assigned before the first call.
         */
        var generateTask:(cordova: CordovaPlugin, args: JSONArray) -> DaoExecuteTask = { _, _ ->
            throw AssertionError("DaoExecuteTaskFactory.generateTask method implementation required.")
        }
    }
}

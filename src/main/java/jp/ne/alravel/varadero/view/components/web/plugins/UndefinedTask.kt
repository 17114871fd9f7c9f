/*
 * Reports an unknown dao, method and params combination as a system exception. It sends it first
 * as a Cordova pluginException message and then as the caller's error response.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin

class UndefinedTask(val plugin: CordovaPlugin, var dao: String, var method: String, var params: Any?) : DaoExecuteTask {

    override fun execute(callbackContext: CallbackContext) {
        val e = VaraderoException.SystemException(debugMessage = "Undefined plugin parameter. dao=$dao, method = $method, params = $params")
        plugin.cordova.onMessage("pluginException", e)
        // Only the debug message is carried, and the other two response fields are null.
        callbackContext.error(GwHttpDaoExecuteTask.ErrorResponse(null, null, e.debugMessage).toJsonObject())
    }
}

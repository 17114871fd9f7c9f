package jp.ne.alravel.varadero.web.plugin

import org.apache.cordova.CallbackContext

/**
 * One call from the web layer through [DaoExecutor]: runs and answers through callbackContext
 * (success or error) exactly once.
 */
interface DaoExecuteTask {
    fun execute(callbackContext: CallbackContext)
}

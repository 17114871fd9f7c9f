/*
 * Wraps DaoExecutorFactory.generate as a two-argument function, so a Cordova plugin and its JSON
 * request arguments go straight to the factory and its DaoExecuteTask comes back unchanged.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.DaoExecutorFactory
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask

import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

internal class DaoExecuteTaskCreator(private val daoExecutorFactory: DaoExecutorFactory)
  : Function2<CordovaPlugin, JSONArray, DaoExecuteTask> {

  override fun invoke(plugin: CordovaPlugin, requestArgs: JSONArray): DaoExecuteTask {
    return daoExecutorFactory.generate(plugin, requestArgs)
  }
}

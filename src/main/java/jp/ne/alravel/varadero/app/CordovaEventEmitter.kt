/*
 * Wraps CordovaEventBus.emit as a two-argument function, so a Cordova plugin and its JSON event
 * array go straight to the bus and nothing is returned.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.CordovaEventBus

import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

internal class CordovaEventEmitter(
    private val cordovaEventBus: CordovaEventBus
) : Function2<CordovaPlugin, JSONArray, Unit> {

  override fun invoke(plugin: CordovaPlugin, event: JSONArray) {
    return@invoke cordovaEventBus.emit(plugin, event)
  }
}

/*
 * Implements bridge tasks that a Cordova plugin dispatches to build a JSON snapshot of device and
 * app details and hand it back through the callback. The Kodein container supplies the Android
 * context needed for the app version.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import android.content.Context

import jp.ne.alravel.varadero.models.ApplicationInfo
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask

import org.apache.cordova.CallbackContext
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.util.environment.DeviceInfo
import simplex.laguna.util.environment.UuidProvider
import simplex.laguna.util.environment.appVersion

class ApplicationInfoExecuteTask(override val kodein: Kodein) : DaoExecuteTask, KodeinAware {
    private val appContext: Context by instance()

    /**
     * The reply is always a success, and reading it needs no arguments from the request.
     */
    override fun execute(callbackContext: CallbackContext) {
        val json = JSONObject()
        json.put("uuid", UuidProvider.uuid)
        json.put("osType", "Android")
        json.put("osVersion", DeviceInfo.osVersion)
        json.put("appVersion", appContext.appVersion)
        json.put("deviceName", DeviceInfo.deviceModel)
        // When ConnectionType is "WIFI" this field reads "Wi-Fi". On any other connection type it
        // repeats the carrier name, so on a cellular link it matches "carrier".
        json.put("accessLineType", if ("WIFI" == ApplicationInfo.ConnectionType) "Wi-Fi" else ApplicationInfo.CarrierName)
        json.put("carrier", ApplicationInfo.CarrierName)
        callbackContext.success(json)
    }
}

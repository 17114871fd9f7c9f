/*
 * Passes a PIN change from a plugin request to the logged-in session's doForceChangeTradePin. The
 * request is handled by reading the old PIN and two copies of the new PIN from the payload, making
 * the call on the session held by loginSessionHolder, and then storing that session back.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.Session
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class IAH10ApiTask(override val kodein: Kodein)
    : GwHttpDaoExecuteTask.AnyApi(), KodeinAware
{
    val loginSessionHolder: LoginSessionHolder by instance()

    override suspend fun doRequest(id: ScreenId, plugin: CordovaPlugin, args: Any?): Any {
        // If args is not a JSONObject or has no payload, an empty object is used, so the getString
        // calls below throw a JSONException for the missing keys.
        val payload = (args as? JSONObject)?.optJSONObject("payload") ?: JSONObject()
        val oldPinNo = payload.getString("oldPinNo")
        val newPinNo1 = payload.getString("newPinNo1")
        val newPinNo2 = payload.getString("newPinNo2")
        // With no session in the holder, the request fails with a FatalException before any PIN is
        // sent.
        val session: Session = loginSessionHolder.session ?: throw VaraderoException.FatalException()
        session.doForceChangeTradePin(id, oldPinNo, newPinNo1, newPinNo2)
        // Reached only if doForceChangeTradePin returns without throwing.
        loginSessionHolder.session = session
        // The result is an empty array, so the caller gets no data back.
        return JSONArray()
    }
}

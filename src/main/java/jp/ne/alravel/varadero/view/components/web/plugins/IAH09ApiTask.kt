/*
 * Runs a forced password change for a Cordova request. It reads the two new passwords from the
 * request's payload and applies them to the current login session. It then stores that session
 * back in the shared holder.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class IAH09ApiTask(override val kodein: Kodein) : GwHttpDaoExecuteTask.AnyApi(), KodeinAware {
    private val loginSessionHolder: LoginSessionHolder by instance()

    @Throws(JSONException::class)
    override suspend fun doRequest(id: ScreenId, cordova: CordovaPlugin, data: Any?): Any?
    {
        val json = data as? JSONObject
        // When data is not a JSONObject or has no payload, an empty object is used instead, so the
        // getString calls below throw JSONException.
        val payload = json?.optJSONObject("payload") ?: kotlin.run { JSONObject() }
        val newPasswd1 = payload.getString("newPasswd1")
        val newPasswd2 = payload.getString("newPasswd2")
        // A missing session is fatal because there is no login to change the password for.
        val session = loginSessionHolder.session ?: throw VaraderoException.FatalException()
        session.doForceChangePassword(id, newPasswd1, newPasswd2)
        loginSessionHolder.session = session
        // Success is reported to the caller as an empty JSON array.
        return JSONArray()
    }
}

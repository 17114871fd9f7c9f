/*
 * Bridges a Cordova plugin call to a gateway HTTP request and reports the outcome through the
 * Cordova callback. The method name picks an API task: a GwApi that pairs request and response
 * constructors, an AnyApi that runs its own doRequest, or another ApiCallTask. For a GwApi, the
 * JSON parameter supplies "screenId", "isPost" and a "payload" that fills the request. The call
 * then runs in the main coroutine scope; when isPost is true the screen is blocked under a random
 * request id and released in finally. JSONObject or JSONArray results go to success, and any other
 * result or exception goes to error.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import java.util.UUID

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IA005Request
import jp.ne.alravel.varadero.dto.IA005Response
import jp.ne.alravel.varadero.dto.IAH02Request
import jp.ne.alravel.varadero.dto.IAH02Response
import jp.ne.alravel.varadero.dto.IAH03Request
import jp.ne.alravel.varadero.dto.IAH03Response
import jp.ne.alravel.varadero.dto.IAH04Request
import jp.ne.alravel.varadero.dto.IAH04Response
import jp.ne.alravel.varadero.dto.IAH05Request
import jp.ne.alravel.varadero.dto.IAH05Response
import jp.ne.alravel.varadero.dto.IAH06Request
import jp.ne.alravel.varadero.dto.IAH06Response
import jp.ne.alravel.varadero.dto.IQH03Request
import jp.ne.alravel.varadero.dto.IQH03Response
import jp.ne.alravel.varadero.dto.IQH04Request
import jp.ne.alravel.varadero.dto.IQH04Response
import jp.ne.alravel.varadero.dto.IQH05Request
import jp.ne.alravel.varadero.dto.IQH05Response
import jp.ne.alravel.varadero.dto.IQH10Request
import jp.ne.alravel.varadero.dto.IQH10Response
import jp.ne.alravel.varadero.dto.IQH30Request
import jp.ne.alravel.varadero.dto.IQH30Response
import jp.ne.alravel.varadero.dto.IQH34Request
import jp.ne.alravel.varadero.dto.IQH34Response
import jp.ne.alravel.varadero.dto.IQH37Request
import jp.ne.alravel.varadero.dto.IQH37Response
import jp.ne.alravel.varadero.dto.IQH38Request
import jp.ne.alravel.varadero.dto.IQH38Response
import jp.ne.alravel.varadero.dto.IQH52Request
import jp.ne.alravel.varadero.dto.IQH52Response
import jp.ne.alravel.varadero.dto.IQH54Request
import jp.ne.alravel.varadero.dto.IQH54Response
import jp.ne.alravel.varadero.dto.IQH55Request
import jp.ne.alravel.varadero.dto.IQH55Response
import jp.ne.alravel.varadero.dto.IQH56Request
import jp.ne.alravel.varadero.dto.IQH56Response
import jp.ne.alravel.varadero.dto.IQH64Request
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.ITH07Request
import jp.ne.alravel.varadero.dto.ITH07Response
import jp.ne.alravel.varadero.dto.ITH08Request
import jp.ne.alravel.varadero.dto.ITH08Response
import jp.ne.alravel.varadero.dto.IXH01Request
import jp.ne.alravel.varadero.dto.IXH01Response
import jp.ne.alravel.varadero.dto.IXH09Request
import jp.ne.alravel.varadero.dto.IXH09Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.utils.BlockScreenManagerProvider

/**
 * method selects the API task by exact, case-sensitive name, and param is the raw plugin argument,
 * read only when it is a JSONObject.
 */
class GwHttpDaoExecuteTask(override val kodein: Kodein, val plugin: CordovaPlugin, val method: String, val param: Any?) :
    DaoExecuteTask, KodeinAware {

    /**
     * Resolved lazily from kodein by type on first use inside the coroutine.
     */
    private val gwHttpDao by instance<GwHttpDao>()

    /**
     * execute branches on GwApi or AnyApi; any other implementation gets isPost false and a null
     * result, so it ends in the "not supported return type" error.
     */
    interface ApiCallTask

    /**
     * Whatever doRequest returns reaches the callback only if it is a JSONObject or JSONArray; the
     * default isPost false means the screen is not blocked.
     */
    abstract class AnyApi : ApiCallTask {
        @Throws(JSONException::class)
        abstract suspend fun doRequest(screenId: ScreenId, plugin: CordovaPlugin, param: Any?): Any?
        open fun isPost(): Boolean = false
    }

    /**
     * Holds constructor references, so each execute builds a fresh request, and the response
     * factory is handed to gwHttpDao.executeRequest.
     */
    class GwApi(val request: () -> GwRequest, val response: () -> GwResponse) : ApiCallTask

    /**
     * A null return makes execute report "Not Found API" with the method name.
     */
    private fun gatewayApiForMethod(method: String): ApiCallTask? = when (method) {
        "getNotification" -> NotificationApiTask()
        "IAH09" -> IAH09ApiTask(kodein)
        "IAH10" -> IAH10ApiTask(kodein)
        "IA005" -> GwApi(::IA005Request, ::IA005Response)
        "IAH02" -> GwApi(::IAH02Request, ::IAH02Response)
        "IAH03" -> GwApi(::IAH03Request, ::IAH03Response)
        "IAH04" -> GwApi(::IAH04Request, ::IAH04Response)
        "IAH05" -> GwApi(::IAH05Request, ::IAH05Response)
        "IAH06" -> GwApi(::IAH06Request, ::IAH06Response)
        "IQH03" -> GwApi(::IQH03Request, ::IQH03Response)
        "IQH04" -> GwApi(::IQH04Request, ::IQH04Response)
        "IQH05" -> GwApi(::IQH05Request, ::IQH05Response)
        "IQH10" -> GwApi(::IQH10Request, ::IQH10Response)
        "IQH30" -> GwApi(::IQH30Request, ::IQH30Response)
        "IQH34" -> GwApi(::IQH34Request, ::IQH34Response)
        "IQH37" -> GwApi(::IQH37Request, ::IQH37Response)
        "IQH38" -> GwApi(::IQH38Request, ::IQH38Response)
        "IQH52" -> GwApi(::IQH52Request, ::IQH52Response)
        "IQH54" -> GwApi(::IQH54Request, ::IQH54Response)
        "IQH55" -> GwApi(::IQH55Request, ::IQH55Response)
        "IQH56" -> GwApi(::IQH56Request, ::IQH56Response)
        "IQH64" -> GwApi(::IQH64Request, ::IQH64Response)
        "ITH07" -> GwApi(::ITH07Request, ::ITH07Response)
        "ITH08" -> GwApi(::ITH08Request, ::ITH08Response)
        "IXH01" -> GwApi(::IXH01Request, ::IXH01Response)
        "IXH09" -> GwApi(::IXH09Request, ::IXH09Response)

        else -> null
    }

    override fun execute(callbackContext: CallbackContext) {
        // run makes the task the receiver for the whole block; the return after launching skips
        // the not-found error.
        gatewayApiForMethod(method)?.run {
            val request = if (this is GwApi) this.request() else null
            // Falls back to NOT_SCREEN when param is not a JSONObject or fromDatabaseValue yields
            // null.
            val screenId =
                (param as? JSONObject)?.optString("screenId")?.let { ScreenId.fromDatabaseValue(it) } ?: ScreenId.NOT_SCREEN

            val isPost = when (this) {
                is GwApi -> {
                    val p = param as? JSONObject
                    // Without a JSONObject param, the GwApi request is sent as constructed,
                    // unfilled and not treated as POST.
                    if (p == null) false
                    else {
                        val isPost = p.optBoolean("isPost")
                        // A missing "isPost" reads as false, and a missing "payload" becomes an
                        // empty object, so the request is still filled.
                        val payload = p.optJSONObject("payload") ?: JSONObject()
                        request?.fillRequestFromJsonObject(payload)
                        isPost
                    }
                }
                is AnyApi -> isPost()
                else -> false
            }

            // Runs asynchronously; execute returns before the callback fires.
            launchInMainScope {
                // The random id pairs each block with its matching release, so overlapping POST
                // calls do not release each other.
                val requestId = UUID.randomUUID().toString()
                // If the activity does not provide a BlockScreenManagerProvider, blocking and
                // releasing are skipped.
                val blockScreenManager = ((plugin.cordova.activity as? BlockScreenManagerProvider)?.blockScreenManager)
                try {
                    // Block the screen while a POST request is in flight
                    if (isPost)
                        blockScreenManager?.block(requestId)
                    val result = when (this@run) {
                        is GwApi -> request?.let {
                            gwHttpDao.executeRequest(screenId, it, response).toJsonObject()
                        }
                        is AnyApi -> doRequest(screenId, plugin, param)
                        else -> null
                    }

                    // A null result, such as from an unrecognised task type, takes the plain
                    // string error path rather than an ErrorResponse.
                    when (result) {
                        is JSONObject -> callbackContext.success(result)
                        is JSONArray -> callbackContext.success(result)
                        else -> callbackContext.error("not supported return type")
                    }
                } catch (e: VaraderoException.TradePinExpiredException) {
                    // Unlike the two handlers below, this one does not forward the exception to
                    // cordova.onMessage.
                    callbackContext.error(ErrorResponse(e.statusCode, e.message, e.message).toJsonObject())
                } catch (e: VaraderoException.BusinessException) {
                    plugin.cordova.onMessage("pluginException", e)
                    callbackContext.error(ErrorResponse(e.statusCode, e.message, e.message).toJsonObject())
                } catch (e: Exception) {
                    plugin.cordova.onMessage("pluginException", e)
                    // Unknown failures carry no status, so state and message serialize as empty
                    // strings and only debugMessage holds the exception text.
                    callbackContext.error(ErrorResponse(null, null, e.message).toJsonObject())
                } finally {
                    // Runs after success or any caught error, so a blocked screen is always
                    // released for a POST call.
                    if (isPost)
                        blockScreenManager?.release(requestId)
                }

            }
            return
        }
        callbackContext.error("Not Found API $method")
    }

    /**
     * Null fields become empty strings, so the JSON always carries all three keys.
     */
    data class ErrorResponse(val state: String?, val message: String?, val debugMessage: String?) {
        fun toJsonObject(): JSONObject {
            val json = JSONObject()
            json.put("state", this.state ?: "")
            json.put("message", this.message ?: "")
            json.put("debugMessage", this.debugMessage ?: "")
            return json
        }
    }
}

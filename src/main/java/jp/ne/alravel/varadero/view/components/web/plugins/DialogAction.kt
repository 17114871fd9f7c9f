/*
 * Describes two named kinds of dialog the bridge can open. Each builds its dialog from the request
 * arguments and callback. A modal dialog returns a route result source plus a converter from its
 * result to JSON, and a message dialog returns a dialog result provider.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONObject

import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.router.RouteResultSource

sealed class DialogAction(val name: String) {
    class ModalAction(
        name: String,
        val onShowDialog : (JSONArray, CallbackContext) -> RouteResultSource,
        val responseValueToJson : (Any?) -> JSONObject
    ) : DialogAction(name)
    class MessageAction(
        name: String,
        val onShowDialog: (JSONArray, CallbackContext) -> DialogResultProvider
    ) : DialogAction(name)
}

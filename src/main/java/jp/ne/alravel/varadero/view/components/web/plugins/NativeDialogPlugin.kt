/*
 * Connects Cordova calls from web content to native dialogs and router modals, and sends each
 * result back to the calling script. execute looks up the DialogAction registered under the call's
 * action name and has it show its dialog. It queues the returned handle together with the call's
 * callback. pluginInitialize subscribes to DialogManager.dialogCreated and to the router's
 * callbackSubject. When one of them emits a handle that is queued, the entry is dequeued, its
 * result is awaited in a coroutine, and the callback receives JSON holding the name and the
 * result. Actions must be added with addAction before calls for them arrive.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.router.RouteResultSource
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.RouterHolder

class NativeDialogPlugin : CordovaPlugin() {

    /**
     * Holds both subscriptions made in pluginInitialize so that onDestroy can release them
     * together.
     */
    private val disposable = CompositeDisposable()

    private data class PendingDialogInfo(
        val action: DialogAction,
        val dialog: DialogResultProvider,
        val dialogName: String,
        val callback: CallbackContext?
    )

    private data class PendingModalInfo(
        val action: DialogAction.ModalAction,
        val modal: RouteResultSource,
        val dialogName: String,
        val callback: CallbackContext?
    )

    /**
     * Keyed by action name, so adding an action under an existing name replaces the earlier one.
     */
    private val actions = mutableMapOf<String, DialogAction>()

    /**
     * Entries wait here until their handle is emitted. They are matched by reference identity, not
     * by equals.
     */
    private val dialogs = mutableListOf<PendingDialogInfo>()
    private val modals = mutableListOf<PendingModalInfo>()

    fun addAction(action: DialogAction) {
        actions[action.name] = action
    }

    /**
     * Returns false for a null or unregistered action name. It also returns false when
     * onShowDialog throws, and in that case the callback first receives the exception message as
     * an error.
     */
    override fun execute(action: String?, args: JSONArray, callbackContext: CallbackContext): Boolean {
        if (action != null) {
            val act = actions[action]
            if (act != null) {
                try {
                    if (act is DialogAction.ModalAction) {
                        modals.add(
                            PendingModalInfo(
                                act,
                                act.onShowDialog(args, callbackContext),
                                action,
                                callbackContext
                            )
                        )
                    } else if (act is DialogAction.MessageAction) {
                        dialogs.add(
                            PendingDialogInfo(
                                act,
                                act.onShowDialog(args, callbackContext),
                                action,
                                callbackContext
                            )
                        )
                    }
                    // The callback is not answered here; it is answered later by the subscriptions
                    // set up in pluginInitialize.
                    return true
                } catch (e: Exception) {
                    callbackContext?.error(e.localizedMessage)
                }
            }
        }
        return false
    }

    override fun pluginInitialize() {
        super.pluginInitialize()
        // Once a pending dialog is created, wait for its result and report it to the caller
        DialogManager.dialogCreated
            .subscribe { (_, dialog) ->
                val d = dialogs.find { it.dialog === dialog }
                // Emissions for dialogs that were not opened through execute find no entry and are
                // ignored.
                if (d != null) {
                    val dnc = d.dialog
                    val name = d.dialogName
                    val callback = d.callback

                    // The entry is removed before the await, so a repeated emission of the same
                    // handle cannot report a result twice.
                    dialogs.removeAll { it.dialog === dnc }

                    launchInMainScope {
                        // A missing result deferred leaves result null, which is reported as
                        // "CANCEL".
                        val result = dnc.result?.await()

                        callback?.apply {
                            val ret = JSONObject()
                            ret.put("name", name)
                            ret.put("result", dialogActionTypeToJson(result))
                            success(ret)
                        }
                    }
                }
            }
            .addTo(disposable)

        // Same for modal screens shown through the router
        getLgRouter()?.apply {
            // This is only subscribed when the activity is a RouterHolder; otherwise queued modals
            // are never reported or removed.
            callbackSubject
                .subscribe { (_, modal) ->
                    val m = modals.find { it.modal === modal }
                    if (m != null) {
                        val act = m.action
                        val req = m.modal
                        val name = m.dialogName
                        val callback = m.callback

                        modals.removeAll { it.modal === req }

                        launchInMainScope {
                            // Unlike dialogs, a null modal result sends no callback and skips the
                            // focus request.
                            val result = req.result?.await() ?: return@launchInMainScope

                            callback?.apply {
                                val ret = JSONObject()
                                ret.put("name", name)
                                ret.put("result", act.responseValueToJson(result))
                                success(ret)
                            }

                            // Hands focus back to the WebView once the modal's result has been
                            // delivered.
                            webView.view.requestFocus()
                        }
                    }
                }
                .addTo(disposable)
        }
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    private fun getLgRouter(): Router? = (cordova.activity as? RouterHolder)?.router

    /**
     * Only OK maps to "OK"; every other value, including null, becomes "CANCEL".
     */
    private fun dialogActionTypeToJson(dialogActionType: DialogActionType?): Any {
        return when (dialogActionType) {
            DialogActionType.OK -> "OK"
            else -> "CANCEL"
        }
    }

    companion object {
        const val defaultServiceName = "NativeDialog"
    }
}

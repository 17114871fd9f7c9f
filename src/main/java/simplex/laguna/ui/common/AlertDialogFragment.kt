/*
 * Shows a platform AlertDialog whose title, message and three button labels come from an
 * AlertDialogParams model, turning each button press into a dispatchDialogAction call with CANCEL,
 * OK or NEUTRAL. Each time onCreateDialog runs it stores a fresh CompletableDeferred. If the model
 * has a dialogId, it also publishes the pair of that id and this fragment on
 * DialogManager.subject.
 */
package simplex.laguna.ui.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.views.createFitSizeLayout

open class AlertDialogFragment : LGDialogFragment<AlertDialogParams>() {

    override fun createModel(): AlertDialogParams {
        return AlertDialogParams()
    }

    override fun createView(ui: UiHost<out Context>): FitSizeLayout? {
        return ui.createFitSizeLayout()
    }

    fun getDialogId(): String? {
        return model.dialogId
    }

    fun getMessage(): String? {
        return model.message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)
        // A new deferred is made on every dialog creation, so a recreated dialog never holds one
        // that was already completed.
        deferred = CompletableDeferred()
        model.dialogId?.let {
            // Nothing is published when dialogId is null.
            DialogManager.subject.onNext(it to this)
        }
        return result
    }

    override fun createDialog(id: Int): Dialog {
        val builder = AlertDialog.Builder(getActivity())
        builder.setTitle(model.title)
        builder.setMessage(model.message)
        // The platform AlertDialog hides a button whose label is null or empty, so a model with
        // only positiveButtonTitle set shows a single button.
        builder.setNegativeButton(model.cancelButtonTitle) { dialog, which ->
            dispatchDialogAction(DialogActionType.CANCEL)
        }
        builder.setPositiveButton(model.positiveButtonTitle) { dialog, which ->
            dispatchDialogAction(DialogActionType.OK)
        }
        builder.setNeutralButton(model.neutralButtonTitle) { dialog, which ->
            dispatchDialogAction(DialogActionType.NEUTRAL)
        }

        return builder.create()
    }
}

/*
 * Base dialog fragment that builds its Dialog around the view from createView and reports how the
 * dialog ended through a CompletableDeferred. onCreate creates the model with createModel and
 * fills it from the arguments. onCreateDialog reads model.canceledOnTouchOutside, so it depends on
 * that step having run first. Both closing paths go through dispatchDialogAction, which completes
 * the deferred on the main scope when one is present.
 */
package simplex.laguna.ui.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewProvider

abstract class LGDialogFragment<MODEL : BaseDialogArguments> : DialogFragment(),
    ViewProvider<Context>, DialogResultProvider {

    /**
     * Null unless a subclass assigns it; getResult exposes it, and dispatchDialogAction does
     * nothing while it is null.
     */
    protected var deferred: CompletableDeferred<DialogActionType>? = null

    override fun getResult(): CompletableDeferred<DialogActionType>? = deferred

    protected lateinit var model: MODEL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = createModel()
        arguments?.let {
            model.restoreFromBundle(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal reports CLOSE, including the one started by forceClose. A
        // CompletableDeferred accepts only its first completion, so whichever completion runs
        // first decides the result.
        dispatchDialogAction(DialogActionType.CLOSE)
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog().apply {
            setCanceledOnTouchOutside(model.canceledOnTouchOutside)
        }
    }

    protected open fun createDialog(@StyleRes theme: Int = 0): Dialog {
        // activity!! throws if the fragment is not attached.
        return Dialog(activity!!, theme).apply {
            val dialogWindow = window!!
            // The fullscreen flag is set only below API level R.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                dialogWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            // requestFeature must be called before content is set, hence before setContentView.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)

            setContentView(createView(UiHost.create(context)))
            // Reassigning attributes after the change makes the window apply the full-width
            // setting.
            dialogWindow.attributes = dialogWindow.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    protected abstract fun createModel(): MODEL

    fun forceClose() {
        // Reports FORCE_CLOSE before dismissing; the dismissal then also reports CLOSE through
        // onDismiss.
        dispatchDialogAction(DialogActionType.FORCE_CLOSE)
        super.dismiss()
    }

    protected fun dispatchDialogAction(dialogActionType: DialogActionType) {
        result?.also { deferred ->
            launchInMainScope {
                Logger.logVerboseTagged("LGDialogFragment", "dispatchDialogAction($dialogActionType)")
                deferred.complete(dialogActionType)
            }
        }
    }
}

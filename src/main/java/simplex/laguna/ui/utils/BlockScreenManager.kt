package simplex.laguna.ui.utils

import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.fragments.LoadingDialog

/**
 * Show a loading dialog while tracked coroutines are running.
 * [block] adds an ID and shows the dialog. Call [release] with the
 * same ID when the coroutine finishes. When the last release happens,
 * the dialog dismisses after a short delay.
 * If block is called again during the delay, the dismiss is cancelled.
 */
class BlockScreenManager(private val fragmentManager: FragmentManager) {

    private val pendingIds = mutableSetOf<String>()
    private var dismissJob: Job? = null
    private var dialogShown = false

    val dismissDelay: Long = 200

    private fun cancelDismiss() {
        dismissJob?.cancel()
        dismissJob = null
    }

    fun showDialog() {
        // Repeated block calls share a single dialog.
        if (dialogShown) return
        LoadingDialog().show(fragmentManager, "lg_block_screen")
        dialogShown = true
    }

    fun dismissDialog() {
        if (dismissJob == null) return // dismiss was cancelled during dismissDelay
        try {
            // The flag is cleared before the lookup, so a failed dismiss still lets the next block
            // show a new dialog.
            dialogShown = false
            (fragmentManager.findFragmentByTag("lg_block_screen") as? LoadingDialog)
                ?.dismissAllowingStateLoss()
        }catch (e: Exception){
            Logger.logErrorTagged("BlockScreenManager", "error on dismiss " + e.message)
        }
    }

    /**
     * Add [id] to the pending set and show the dialog.
     */
    fun block(id: String) {
        // While a dismiss is pending, dialogShown is still true. Cancelling here keeps the current
        // dialog instead of opening a new one.
        cancelDismiss()
        showDialog()
        // This is a set, so blocking twice with the same ID needs only one release.
        pendingIds.add(id)
    }

    /**
     * Remove [id] from pending. If no more pending IDs, schedule dismiss
     * after [dismissDelay] ms.
     */
    fun release(id: String) {
        // Removing an unknown ID changes nothing. It still schedules a dismiss if no IDs remain.
        pendingIds.remove(id)

        if (pendingIds.isEmpty()) {
            // Keeps at most one scheduled dismiss.
            cancelDismiss()
             dismissJob = launchInMainScope(catchErrors = true) {
                delay(dismissDelay)
                dismissDialog()
            }
        }
    }
}

/*
 * Hands out stable view ids per name and index and keeps them in a Bundle. saveState writes that
 * Bundle into the outgoing state, and restoreState merges it back, so recreated views get the same
 * ids.
 */
package simplex.laguna.ui.utils

import android.app.Activity
import android.os.Bundle
import android.view.View

class ViewIdManager() {
    private val stateKey = "lg_view_id_manager"
    private val savedIds: Bundle = Bundle()

    fun generateId(name: String, index: Int): Int {
        val key = "lg_gen_view_id_${name}_$index"
        // -1 marks a missing key. For example, generateId("row", 2) reads lg_gen_view_id_row_2 and
        // generates a new id only the first time.
        var generatedId = savedIds.getInt(key, -1)
        if (generatedId == -1) {
            generatedId = View.generateViewId()
            savedIds.putInt(key, generatedId)
        }
        return generatedId
    }

    /**
     * Restore view id manager status.
     */
    fun restoreState(activity: Activity?, savedInstanceState: Bundle?) {
        activity ?: return
        savedInstanceState?.let {
            it.getBundle(stateKey)?.let {
                savedIds.putAll(it)
            }
        }
    }

    fun saveState(activity: Activity?, outState: Bundle?) {
        activity ?: return
        outState?.putBundle(stateKey, savedIds)
    }
}

/*
 * Base dialog arguments: an identifier, a dialogId and a canceledOnTouchOutside flag, moved
 * through a Bundle; subclasses extend both methods with their own keys.
 */
package simplex.laguna.ui.common

import android.os.Bundle

open class BaseDialogArguments {

    var identifier: String? = null

    var dialogId: String? = null

    var canceledOnTouchOutside: Boolean = false
        private set

    open fun restoreFromBundle(bundle: Bundle) {
        identifier = bundle.getString("identifier")
        dialogId = bundle.getString("dialogId")
        // Passing the current value as the default keeps it, false initially, when the key is
        // missing.
        canceledOnTouchOutside = bundle.getBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
    }

    open fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putCharSequence("identifier", identifier)
        bundle.putCharSequence("dialogId", dialogId)
        bundle.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
        return bundle
    }
}

/*
 * Holds an alert dialog's title, message, three button labels and a cancelable flag, and writes
 * them to and reads them from a Bundle under string keys. A round trip keeps a value only when
 * toBundle and restoreFromBundle use the same key for it.
 */
package simplex.laguna.ui.common

import android.os.Bundle

class AlertDialogParams : BaseDialogArguments() {

    var title: String? = null

    var message: String? = null

    var positiveButtonTitle: String? = null

    var cancelButtonTitle: String? = null

    var neutralButtonTitle: String? = null

    private var cancelable: Boolean = true

    override fun restoreFromBundle(bundle: Bundle) {
        super.restoreFromBundle(bundle)

        title = bundle.getString("title")
        message = bundle.getString("message")
        // The positive label travels under the key defaultButtonTitle, so both methods must keep
        // that name in step.
        positiveButtonTitle = bundle.getString("defaultButtonTitle")
        cancelButtonTitle = bundle.getString("cancelButtonTitle")
        neutralButtonTitle = bundle.getString("neutralButtonTitle")

        // getBoolean without a default returns false when the key is absent, so a Bundle lacking
        // it turns the initial true into false.
        cancelable = bundle.getBoolean("isCancelable")
    }

    override fun toBundle(): Bundle {
        val bundle = Bundle()

        // The Bundle is built here instead of by super.toBundle(), so canceledOnTouchOutside is
        // not written and restoring keeps the receiver's current value.
        bundle.putCharSequence("identifier", identifier)
        bundle.putCharSequence("dialogId", dialogId)
        bundle.putCharSequence("title", title)
        bundle.putCharSequence("message", message)
        bundle.putCharSequence("defaultButtonTitle", positiveButtonTitle)
        bundle.putCharSequence("cancelButtonTitle", cancelButtonTitle)
        bundle.putCharSequence("neutralButtonTitle", neutralButtonTitle)

        bundle.putBoolean("isCancelable", cancelable)

        return bundle
    }
}

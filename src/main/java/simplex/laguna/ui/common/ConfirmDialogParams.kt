/*
 * Carries a confirm dialog's title, message and two button labels on top of the base arguments,
 * moving them through a Bundle. toBundle starts from super.toBundle(), so identifier, dialogId and
 * canceledOnTouchOutside are written as well.
 */
package simplex.laguna.ui.common

import android.os.Bundle

class ConfirmDialogParams : BaseDialogArguments() {

    var title: String? = null

    var message: String? = null

    /**
     * The private setters mean outside code can set the button labels only through
     * restoreFromBundle.
     */
    var positiveButtonTitle: String? = null
        private set

    var cancelButtonTitle: String? = null
        private set

    override fun restoreFromBundle(bundle: Bundle) {
        super.restoreFromBundle(bundle)

        title = bundle.getString("title")
        message = bundle.getString("message")
        // Uses the same defaultButtonTitle key as AlertDialogParams for the positive label.
        positiveButtonTitle = bundle.getString("defaultButtonTitle")
        cancelButtonTitle = bundle.getString("cancelButtonTitle")
    }

    override fun toBundle(): Bundle {
        val bundle = super.toBundle()

        bundle.putCharSequence("title", title)
        bundle.putCharSequence("message", message)
        bundle.putCharSequence("defaultButtonTitle", positiveButtonTitle)
        bundle.putCharSequence("cancelButtonTitle", cancelButtonTitle)

        return bundle
    }
}

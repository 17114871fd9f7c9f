package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/** [Router.showAlert] with the dialog id as [id] and the cancel button's title as [negativeButton]. */
fun Router.showAlert(id: String, message: String, negativeButton: String) =
    showAlert(dialogId = id, message = message, cancelButtonTitle = negativeButton)

/** [Router.showAlert] whose default button reads [okButtonTitle]. */
fun Router.alert(dialogId: String, message: String, okButtonTitle: String) =
    showAlert(dialogId = dialogId, message = message, defaultButtonTitle = okButtonTitle)

/** Hands [result] to the screen that opened this modal (see [ModalEventMixinAware.deliverModalEvent]). */
fun ModalEventMixinAware.returnResult(result: Any) = deliverModalEvent(result)

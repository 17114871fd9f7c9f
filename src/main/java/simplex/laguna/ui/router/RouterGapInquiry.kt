package simplex.laguna.ui.router

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle

// The routing calls under the names the trade menu and menu screens use.

/** The fragment's router, in call form. */
fun Fragment.router(): Router? = getRouter()

/** Presents the route at [path] as a modal; see [Router.showModal]. */
fun Router.presentModal(
    path: String,
    param: Any? = null,
    modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN
) = showModal(path, param, modalPresentationStyle)

fun Router.present(
    path: String,
    param: Any? = null,
    modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN
) = showModal(path, param, modalPresentationStyle)

/** Pushes the route at [path] onto [from]'s navigation stack; see [Router.navigate]. */
fun Router.pushRoute(from: Fragment, path: String, param: Any? = null) = navigate(from, path, param)

fun Router.push(from: Fragment, path: String, param: Any? = null) = navigate(from, path, param)

/** Shows the route at [path] from the root, which selects its tab; see [Router.show]. */
fun Router.switchTab(path: String) = show(path)

/** An alert with up to three buttons whose result comes back under [dialogId]; see [Router.showAlert]. */
fun Router.showDialog(
    dialogId: String,
    title: String,
    message: String,
    defaultButtonTitle: String,
    cancelButtonTitle: String? = null,
    optionalButtonTitle: String? = null
) = showAlert(dialogId, title, message, defaultButtonTitle, cancelButtonTitle, optionalButtonTitle)

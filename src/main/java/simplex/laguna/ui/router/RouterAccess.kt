package simplex.laguna.ui.router

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle

/** The activity's router (see [lgRouter]); null when detached or the activity is no RouterHolder. */
fun Fragment.getRouter(): Router? = lgRouter
fun Fragment.findRouter(): Router? = lgRouter

/** The router of the activity this context belongs to, if it is a RouterHolder. */
fun Context.getRouter(): Router? {
    var context: Context? = this
    while (context != null && context !is Activity) {
        context = (context as? ContextWrapper)?.baseContext
    }
    return (context as? RouterHolder)?.router
}

fun View.getRouter(): Router? = context.getRouter()

// Values from the route param map (see [lgGetBoolRouteParam]) under the names callers use.
fun Fragment.getBoolRouteParam(key: String): Boolean? = lgGetBoolRouteParam(key)
fun Fragment.boolRouteParam(key: String): Boolean? = lgGetBoolRouteParam(key)
fun Fragment.booleanRouteParam(key: String): Boolean? = lgGetBoolRouteParam(key)
fun Fragment.getIntRouteParam(key: String): Int? = lgGetIntRouteParam(key)
fun Fragment.numberParam(key: String): Int? = lgGetIntRouteParam(key)
fun Fragment.getStringRouteParam(key: String): String? = lgGetStringRouteParam(key)
fun Fragment.stringRouteParam(key: String): String? = lgGetStringRouteParam(key)
fun Fragment.stringParam(key: String): String? = lgGetStringRouteParam(key)

/** Any value from the route param map, or null. */
fun Fragment.routeParam(key: String): Any? =
    (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(key)

/** Binds this navigation group to its route and applies a pending instruction (see [navigationGroupOnViewCreated]). */
fun <T> T.onNavigationGroupViewCreated() where T : Fragment, T : RouteHost = navigationGroupOnViewCreated()
@JvmName("onNavigationGroupViewCreatedFor")
fun <T> onNavigationGroupViewCreated(host: T) where T : Fragment, T : RouteHost = host.navigationGroupOnViewCreated()

/** Sets up the modal result channel (see [useModalEventMixin]). */
fun <T> T.applyAutoModalEventMixinIfSupported() where T : LGFragment, T : ModalEventMixinAware = useModalEventMixin()

/** The same as [applyAutoModalEventMixinIfSupported]. */
fun <T> T.setupModalEventMixin() where T : LGFragment, T : ModalEventMixinAware = useModalEventMixin()

/** [Router.showAlert] with the dialog id as [id] and the cancel button's title as [negativeButton]. */
fun Router.showAlert(id: String, message: String, negativeButton: String) =
    showAlert(dialogId = id, message = message, cancelButtonTitle = negativeButton)

/** [Router.showAlert] whose default button reads [okButtonTitle]. */
fun Router.alert(dialogId: String, message: String, okButtonTitle: String) =
    showAlert(dialogId = dialogId, message = message, defaultButtonTitle = okButtonTitle)

/** Hands [result] to the screen that opened this modal (see [ModalEventMixinAware.deliverModalEvent]). */
fun ModalEventMixinAware.returnResult(result: Any) = deliverModalEvent(result)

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

/**
 * Shows the route [path] from the root (for example a tab) and hands the shown fragment to
 * [callback], so a caller can push a screen onto it.
 */
fun Router.navigate(path: String, animated: Boolean, callback: (Fragment?) -> Unit) =
    show(path, animated) { callback(it) }

/** [Router.navigate] with the named arguments some callers use: [source] pushes [target] with [args] as param. */
fun Router.navigate(target: String, source: Fragment, args: Any? = null) = navigate(source, target, args)

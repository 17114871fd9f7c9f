package simplex.laguna.ui.router

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment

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

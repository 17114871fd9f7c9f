/*
 * Carries a route list, a destination, a payload, a replace-top flag and an optional fragment
 * callback. Callers step through the routes by reading firstRoute and nextRoute and then taking
 * withoutFirstRoute, a copy without the head that keeps every other field.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

class RouteInstruction(
    private val routes: List<Route>,
    private val destination: Route,
    private val payloadValue: Any?,
    private val replaceTop: Boolean,
    private val fragmentCallback: ((Fragment) -> Unit)?) {

    fun withoutFirstRoute(): RouteInstruction {
        return RouteInstruction(
            routes = routes.drop(1),
            destination = destination,
            payloadValue = payloadValue,
            replaceTop = replaceTop,
            fragmentCallback = fragmentCallback
        )
    }

    val isReplaceTop: Boolean get() {
        return replaceTop
    }

    val callback: ((Fragment) -> Unit)? get() {
        return fragmentCallback
    }

    val firstRoute: Route get() {
        // Throws NoSuchElementException if the list is empty.
        return routes.first()
    }

    val nextRoute: Route? get() {
        return routes.getOrNull(1)
    }

    val payload: Any? get() {
        return payloadValue
    }

    /**
     * RouteHost fragments are reset before the callback runs.
     */
    fun wrapCallback(): (Fragment) -> Unit = { fragment ->
        (fragment as? RouteHost)?.onRouteReset()
        callback?.invoke(fragment)
    }
}

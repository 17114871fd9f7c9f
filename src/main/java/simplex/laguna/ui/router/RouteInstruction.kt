package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

class RouteInstruction(
    private val routes: List<Route>,
    private val destination: Route,
    private val payload: Any?,
    private val replaceTop: Boolean,
    private val fragmentCallback: ((Fragment) -> Unit)?) {

    /**
     * Keeps destination, payload and callback; only the route list shrinks by one.
     */
    fun withoutFirstRoute(): RouteInstruction {
        return RouteInstruction(
            routes = routes.drop(1),
            destination = destination,
            payload = payload,
            replaceTop = replaceTop,
            fragmentCallback = fragmentCallback
        )
    }

    fun isReplaceTop(): Boolean {
        return replaceTop
    }

    fun getFragmentCallback(): ((Fragment) -> Unit)? {
        return fragmentCallback
    }

    fun getFirstRoute(): Route {
        // Throws NoSuchElementException once withoutFirstRoute has emptied the route list.
        return routes.first()
    }

    fun getNextRoute(): Route? {
        // Null when the first route is the last one.
        return routes.getOrNull(1)
    }

    fun getPayload(): Any? {
        return payload
    }

    /**
     * Resets a RouteHost before the caller's callback runs.
     */
    fun wrapCallback(): (Fragment) -> Unit = { fragment ->
        (fragment as? RouteHost)?.onRouteReset()
        getFragmentCallback()?.invoke(fragment)
    }
}

/*
 * Lets a route-hosting fragment configure itself from a NavigationGroupParam in its arguments: the
 * param's path is resolved to a leaf route on the router, bound, and its children installed.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

fun <T> T.navigationGroupGetConfiguration(): RouteConfig? where T : Fragment, T : RouteHost {
    val router = this.getRouter() ?: return null
    return this.navigationGroupGetParam()?.let {
        router.findLeafRoute(it.path)
    }
}

fun <T> T.navigationGroupGetParam(): NavigationGroupParam? where T : Fragment, T : RouteHost {
    return this.arguments?.getSerializable("NavigationGroupParam::key") as? NavigationGroupParam
}

fun <T> T.navigationGroupOnViewCreated() where T : Fragment, T : RouteHost {
    this.navigationGroupGetConfiguration()?.let {
        this.bindRouteConfig(it)
        this.setChildRoutes(it.getLeafChildren())
    }
    // Runs with or without a configuration, so an instruction dispatched before the view existed
    // is still applied here.
    this.refreshRoutes()
    this.applyInstruction()
}

/*
 * Defines how a fragment hosts child routes and consumes a RouteInstruction one level at a time.
 * dispatchInstruction stores the instruction, and applies it at once if the host is not a Fragment
 * or its view exists. Applying takes the next route, creates its fragment and shows it.
 * showFragment then passes the instruction, minus its first route, to that fragment when it is
 * itself a host and the route has children. An instruction dispatched before the view exists stays
 * pending until applyInstruction is called, as navigationGroupOnViewCreated does.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

interface RouteHost {
    var instruction: RouteInstruction?

    /** The child routes this host shows, as set by [setChildRoutes]. */
    var routes: List<RouteConfig>
        get() = emptyList()
        set(value) {}

    fun bindRouteConfig(routeConfig: RouteConfig?) {}
    fun applyInstruction() = RouteHostDefaults.resumePendingInstruction(this)
    fun onRouteReset() {}
    fun createFragment(instruction: RouteInstruction, route: RouteConfig): Fragment?
    fun showFragment(
        fragment: Fragment,
        instruction: RouteInstruction,
        route: RouteConfig
    ) = RouteHostDefaults.forwardInstruction(this, fragment, instruction, route)
    fun setChildRoutes(children: List<RouteConfig>) {
        routes = children
        onRoutesReady()
    }
    /** Called once the child routes are set. */
    fun onRoutesReady() {}
    fun dispatchInstruction(instruction: RouteInstruction) = RouteHostDefaults.navigateWith(this, instruction)
    fun refreshRoutes() {}

    object RouteHostDefaults {
        fun onAttachDefault(host: RouteHost) {}

        fun navigateWith(host: RouteHost, instruction: RouteInstruction) {
            host.instruction = instruction
            val fragment = host as? Fragment
            if (fragment == null || fragment.view != null) {
                host.applyInstruction()
            }
        }

        fun forwardInstruction(
            host: RouteHost,
            fragment: Fragment,
            instruction: RouteInstruction,
            route: RouteConfig,
        ) {
            if (fragment is RouteHost && route.hasChildren()) {
                fragment.dispatchInstruction(instruction.withoutFirstRoute())
            }
        }

        fun resumePendingInstruction(host: RouteHost) {
            val pendingInstruction = host.instruction ?: return
            // An instruction with no next route stays stored.
            val nextRoute = pendingInstruction.nextRoute ?: return
            // Cleared before creating the fragment, so a null from createFragment drops the
            // instruction instead of retrying it.
            host.instruction = null
            val fragment = host.createFragment(pendingInstruction, nextRoute) ?: return
            host.showFragment(fragment, pendingInstruction, nextRoute)
        }
    }
}

fun RouteHost.resumePendingInstruction() = RouteHost.RouteHostDefaults.resumePendingInstruction(this)

fun RouteHost.navigateWith(instruction: RouteInstruction) = RouteHost.RouteHostDefaults.navigateWith(this, instruction)

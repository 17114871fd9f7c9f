/*
 * Finds a route's index in the tab bar by path, giving null instead of -1 when no route matches.
 */
package jp.ne.alravel.varadero.view.components

fun VRDRTabBarFragment.getTabPosition(routePath: String): Int? {
    return routes.indexOfFirst { it.path == routePath }.let { if (it < 0) null else it }
}

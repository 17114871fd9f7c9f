/*
 * Reads typed values from the map stored as lgRouterParam in a fragment's arguments, giving null
 * when the arguments, the map, the key or a value of that type is missing.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

fun Fragment.lgGetBoolRouteParam(key: String) = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(key) as? Boolean)

fun Fragment.lgGetIntRouteParam(key: String) = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(key) as? Int)

fun Fragment.lgGetStringRouteParam(key: String) = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(key) as? String)

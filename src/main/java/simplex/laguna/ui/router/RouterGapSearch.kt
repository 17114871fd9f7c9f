@file:JvmName("RouterGapSearch")

package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/** [Router.navigate] with the named arguments some callers use: [source] pushes [target] with [args] as param. */
fun Router.navigate(target: String, source: Fragment, args: Any? = null) = navigate(source, target, args)

/** The router of [fragment]'s activity (see [Fragment.getRouter]). */
fun getRouter(fragment: Fragment): Router? = fragment.getRouter()

package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/**
 * Shows the route [path] from the root (for example a tab) and hands the shown fragment to
 * [callback], so a caller can push a screen onto it.
 */
fun Router.navigate(path: String, animated: Boolean, callback: (Fragment?) -> Unit) =
    show(path, animated) { callback(it) }

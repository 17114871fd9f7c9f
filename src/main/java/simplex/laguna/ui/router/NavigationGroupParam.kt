/*
 * Serializable value with a path and a root flag, defaulting to "" and false.
 */
package simplex.laguna.ui.router

import java.io.Serializable

data class NavigationGroupParam(
    val path: String = "",
    val isRoot: Boolean = false): Serializable {
    companion object {
        const val KEY = "NavigationGroupParam::key"
        private const val serialVersionUID = 1L
    }
}

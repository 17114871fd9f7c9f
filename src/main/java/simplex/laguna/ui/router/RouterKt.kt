@file:JvmName("RouterKt")

package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/**
 * Null when detached or when the activity is not a RouterHolder.
 */
val Fragment.lgRouter get() = (activity as? RouterHolder)?.router

/** [fragment]'s router (see [lgRouter]); the call form of the screens and the order mixins. */
fun getRouter(fragment: Fragment): Router? = fragment.lgRouter

@file:JvmName("RouterKt")

package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/** The router of [fragment]'s activity (see [lgRouter]); the form Java callers and `getRouter(this)` use. */
fun getRouter(fragment: Fragment): Router? = fragment.lgRouter

@file:JvmName("UtilsGapLogin")

package simplex.laguna.ui.utils

import android.view.View

/** Runs [block] on click, at most once per window of the shared executor (see [exclusiveOnClick]). */
fun View.mayClosure(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** The shared executor (see [ExclusiveExecutor.instance]). */
val ExclusiveExecutor.Companion.shared: ExclusiveExecutor get() = instance

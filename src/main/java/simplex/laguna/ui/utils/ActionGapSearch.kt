@file:JvmName("ActionGapSearch")

package simplex.laguna.ui.utils

import android.view.View

/** Runs [block] on a click, one click at a time (see [exclusiveOnClick]). */
fun View.action(block: View.() -> Unit) = exclusiveOnClick(block = block)

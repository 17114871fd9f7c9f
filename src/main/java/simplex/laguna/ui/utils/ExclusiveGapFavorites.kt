package simplex.laguna.ui.utils

import android.view.View

/** [exclusiveOnClick] on the shared executor with a block that takes the clicked view. */
fun View.exclusiveAction(block: (View) -> Unit) = exclusiveOnClick { block(this) }

/** [exclusiveOnClick] on the shared executor, keyed by [id]. */
fun View.backgroundExecutor(id: String? = null, block: View.() -> Unit) = exclusiveOnClick(key = id, block = block)

/** [exclusiveOnClick] on the shared executor, keyed by [tag]. */
fun View.exclusiveClick(tag: String, block: View.() -> Unit) = exclusiveOnClick(key = tag, block = block)

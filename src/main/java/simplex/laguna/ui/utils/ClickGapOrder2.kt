package simplex.laguna.ui.utils

import android.view.View

/** Runs [block] on a tap, one tap at a time (see [exclusiveOnClick]). */
fun View.click(block: View.() -> Unit) = exclusiveOnClick(block = block)

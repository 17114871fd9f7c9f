package simplex.laguna.ui.utils

import android.view.View

/** An exclusive click (see [exclusiveOnClick]) with the default executor; [block] gets the view. */
fun View.exclusiveOnClickDefaultWithRxEffect(block: View.() -> Unit) = exclusiveOnClick(block = block)

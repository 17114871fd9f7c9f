package simplex.laguna.ui.utils

import android.view.View

/** A tap handler that ignores taps in quick succession (see [exclusiveOnClickShort]). */
fun View.onClickShort(block: View.() -> Unit) = exclusiveOnClickShort(block = block)

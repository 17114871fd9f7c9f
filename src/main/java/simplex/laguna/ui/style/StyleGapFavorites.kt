package simplex.laguna.ui.style

import android.content.Context
import android.view.View

/** Adds the rule built by [initializer] over the view's current one (see [mergeStyleWith]). */
fun View.addStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** A border builder (see [BorderStyle.Companion.createBuilder]). */
fun BorderStyle.Companion.newBuilder(context: Context): BorderStyleBuilder = createBuilder(context)

/** Adds the rule built by [initializer] over the view's current one (see [mergeStyleWith]). */
fun View.configureStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** Draws the border on the bottom edge (see [BorderStyleBuilder.bottomEdge]). */
fun BorderStyleBuilder.bottom() = bottomEdge()

/** Draws the border on the top edge (see [BorderStyleBuilder.topEdge]). */
fun BorderStyleBuilder.top() = topEdge()

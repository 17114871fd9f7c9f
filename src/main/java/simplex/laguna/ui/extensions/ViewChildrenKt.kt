/*
 * Runs a function on each child from ViewChildren.childrenOf, or on every child except the last.
 */
package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.util.ViewChildren

fun View.lgApplyForChildren(fn: (View) -> Unit) {
    lgChildrenSequence().forEach { fn(it) }
}

fun View.lgApplyForChildrenWithoutLast(fn: (View) -> Unit) {
    // With zero or one child, fn never runs.
    lgChildrenSequence().toList().dropLast(1).forEach { fn(it) }
}

fun View.lgChildrenSequence(): Sequence<View> {
    return ViewChildren.childrenOf(this)
}

package simplex.laguna.ui.extensions

import android.view.View
import android.view.ViewGroup

/** The direct children of this view in drawing order; a plain view has none. */
fun View.childrenSequence(): Sequence<View> {
    val group = this as? ViewGroup ?: return emptySequence()
    return (0 until group.childCount).asSequence().map { group.getChildAt(it) }
}

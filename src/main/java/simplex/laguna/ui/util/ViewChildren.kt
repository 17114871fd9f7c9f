package simplex.laguna.ui.util

import android.view.View
import android.view.ViewGroup

/** The direct children of a view, in drawing order; a plain view has none. */
object ViewChildren {
    @JvmStatic
    fun childrenOf(view: View): Sequence<View> {
        val group = view as? ViewGroup ?: return emptySequence()
        return (0 until group.childCount).asSequence().map { group.getChildAt(it) }
    }
}

/** The direct children of this view as a list (see [ViewChildren.childrenOf]). */
fun View.getChildren(): List<View> = ViewChildren.childrenOf(this).toList()

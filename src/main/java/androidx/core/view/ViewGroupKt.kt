package androidx.core.view

import android.view.View
import android.view.ViewGroup

/**
 * Returns a [Sequence] over the child views of this [ViewGroup].
 */
val ViewGroup.children: Sequence<View>
    get() = object : Sequence<View> {
    override fun iterator(): Iterator<View> {
        return this@children.iterator()
    }

}

/**
 * This operator allows iteration over the children of a [ViewGroup].
 */
operator fun ViewGroup.iterator(): MutableIterator<View> {
    return object : MutableIterator<View> {

        var index = 0

        override fun next(): View {
            return getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }

        override fun hasNext(): Boolean {
            return index < childCount
        }

        override fun remove() {
            // Step the index back first: the child after the removed one moves into this slot, and
            // the next call to next() must return it.
            removeViewAt(--index)
        }
    }
}

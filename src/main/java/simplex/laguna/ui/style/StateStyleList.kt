package simplex.laguna.ui.style

/**
 * An ordered list of (states, style) entries.
 */
class StateStyleList {

    private val entries = mutableListOf<Pair<IntArray, StyleRule>>()

    /**
     * Insertion order is kept, and equal state sets are not merged or replaced.
     */
    fun add(states: IntArray, style: StyleRule) {
        entries.add(states to style)
    }

    fun getStyles(): List<Pair<IntArray, StyleRule>> = entries
}

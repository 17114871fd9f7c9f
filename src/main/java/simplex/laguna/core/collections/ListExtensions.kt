package simplex.laguna.core.collections

/**
 * Clamps the index into this list's range: below 0 gives 0, past the end gives the last index.
 * An empty list gives 0.
 */
fun <T> List<T>.clipIndex(index: Int): Int = index.coerceIn(0, maxOf(lastIndex, 0))

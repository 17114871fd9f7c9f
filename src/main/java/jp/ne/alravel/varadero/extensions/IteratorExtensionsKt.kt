/*
 * Iterator helpers that return null when exhausted and skip elements.
 */
package jp.ne.alravel.varadero.extensions

internal fun <T> Iterator<T>.nextOrNull(): T? = if (hasNext()) next() else null

internal fun Iterator<String>.skip(count: Int = 1) {
    (0 until count).forEach { _ ->
        nextOrNull()
    }
}

/*
 * Computes a fresh value on each call and mirrors it into the shared
 * ApplicationProperty.objectCache under key, removing that entry when the value is null, so the
 * cache matches the latest result.
 */
package jp.ne.alravel.varadero.models

internal class CacheValueGetter<T>(private val newValue: () -> T?, private val key: String) : () -> T? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T? = newValue().let { value ->
        (ApplicationProperty.objectCache as MutableMap<String, T>).also { map ->
            if (value != null) map[key] = value
            else map.remove(key)
        }
        value
    }
}

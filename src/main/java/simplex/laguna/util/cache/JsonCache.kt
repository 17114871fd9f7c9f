/*
 * Keeps a thread-safe map of keyed values stamped with write and access times, bounded by size and
 * optionally by age. With evictEagerly, put trims right away; otherwise evict trims, then drops
 * expired entries when expiry is enabled.
 */
package simplex.laguna.util.cache

import java.util.concurrent.ConcurrentHashMap
import simplex.laguna.core.utils.Clock

abstract class JsonCache<K, V>(
    private val maxSize: Int,
    val expireAfterMillis: Long,
    private val trimSlack: Int = 0,
    private val evictEagerly: Boolean = false,
    private val refreshOnAccess: Boolean = false
) : CacheStore {

    /**
     * A negative expireAfterMillis disables age-based removal.
     */
    private val expires = expireAfterMillis >= 0

    inner class TimedEntry(val value: V, val writeTime: Long) {

        var accessTime: Long? = null

        /**
         * Measured from write time only, so access does not extend an entry's life.
         */
        fun isExpired(now: Long) = (now - writeTime) > expireAfterMillis

    }

    private val entries: ConcurrentHashMap<K, TimedEntry> = ConcurrentHashMap()

    override fun evict() {
        if (!evictEagerly)
            trim()

        if (!expires) return

        val now = Clock.now()

        val toRemove = entries.filter { (_, e) -> e.isExpired(now) }

        toRemove.forEach { entries.remove(it.key) }
    }

    override fun clear() {
        entries.clear()
    }

    fun entrySet(): MutableSet<MutableMap.MutableEntry<K, TimedEntry>> {
        return entries.entries
    }

    open fun getValue(key: K): V? {
        val entry = entries[key] ?: return null
        // Without refreshOnAccess an entry is returned regardless of age until evict removes it.
        return if (!refreshOnAccess)
            entry.value
        else
            if (expires && entry.isExpired(Clock.now()))
                null
            else {
                // Recorded so trimming treats this entry as recently used.
                entry.accessTime = Clock.now()
                entry.value
            }
    }

    operator fun get(key: K): V? = getValue(key)

    open fun put(key: K, value: V) {
        entries[key] = TimedEntry(value = value, writeTime = Clock.now())

        if (evictEagerly)
            trim()
    }

    open fun remove(key: K) {
        entries.remove(key)
    }

    /** Drops the least recently used entries above [maxSize], plus [trimSlack] more. */
    protected fun trim() {
        // A negative maxSize means unbounded.
        if (maxSize < 0) return

        // E.g. maxSize 10, 12 entries and trimSlack 3: the 5 oldest by AgeComparator are removed.
        val remove = entries.size - maxSize
        if (remove <= 0)
            return

        entrySet().sortedWith(AgeComparator<K,V>())
                .take(remove + trimSlack)
                .forEach { entries.remove(it.key) }
    }

}

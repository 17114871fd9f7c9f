package simplex.laguna.util.cache

abstract class MappedResponseCache<T : ResponseCache<*>>(capacity: Int = 5) : CacheStore {

    /** There is downside to using LinkedHashMap here, which is the operations
     * from it (methods for retrieving, modification are not synchronized).
     * */
    private val caches = object : LinkedHashMap<String, T>() {
        // Insertion order, not access order: with capacity 5, adding a sixth id drops the first
        // one added.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, T>?): Boolean =
                size > capacity
    }

    private fun evictStale() {
        // Drops caches with no updatedAt, i.e. never loaded, cleared or aged out. filterValues
        // builds a copy, so removing while iterating is fine.
        caches.filterValues { c -> c.updatedAt == null }.keys.forEach { caches.remove(it) }
    }

    override fun evict() {
        caches.forEach { (_, c) -> c.evict() }
        evictStale()
    }

    override fun clear() {
        caches.forEach { (_, c) -> c.clear() }
        evictStale()
    }

    fun getCache(id: String): T {
        // Evicting first can drop a cache handed out earlier but not yet updated, so repeated
        // calls may return new instances.
        evict()
        var cache = caches[id]
        if (cache == null) {
            cache = createCache()
            caches[id] = cache
        }
        return cache
    }

    abstract fun createCache(): T

}

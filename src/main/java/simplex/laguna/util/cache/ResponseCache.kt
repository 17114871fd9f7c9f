/*
 * Wraps a suspend loader with the inherited versioned cache: cached data is returned, after
 * onCached, only when store is set and skipCache is not.
 */
package simplex.laguna.util.cache

abstract class ResponseCache<T> : CacheEntry<T>() {

    suspend fun loadWithCache(
        skipCache: Boolean,
        store: Boolean,
        requestedVersion: Int?,
        onCached: (cached: CacheInfo<T>) -> Unit,
        loader: suspend () -> T
    ): CacheInfo<T> {
        if (!skipCache && store) {
            getInfo(requestedVersion).takeIf { it.data != null }?.let {
                onCached(it)
                return it
            }
        }

        val loaded = loader()
        if (store)
            this.update(loaded)

        // The version reflects the update when the result was stored.
        return CacheInfo(version, loaded, true)
    }

}

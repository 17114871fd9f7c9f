/*
 * Holds a list of items loaded by loadItems plus a map from each item's primary key, rebuilt
 * together in reload; evict does nothing, so contents change only on reload or clear.
 */
package simplex.laguna.util.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import simplex.laguna.core.utils.PrimaryKeyed

abstract class PrimaryKeyCache<T : PrimaryKeyed> : CacheStore {

    val items = CopyOnWriteArrayList<T>()

    val itemsByKey = ConcurrentHashMap<Any, T>()

    override fun evict() {

    }

    @Synchronized
    override fun clear() {
        items.clear()
        itemsByKey.clear()
    }

    protected abstract fun loadItems(): List<T>

    @Synchronized
    fun reload() {
        val loaded = loadItems()
        items.clear()
        items.addAll(loaded)

        // Duplicate keys keep the last item.
        val mappedItems = items.associateBy { it.getPrimaryKey() }

        itemsByKey.clear()
        itemsByKey.putAll(mappedItems)
    }

}

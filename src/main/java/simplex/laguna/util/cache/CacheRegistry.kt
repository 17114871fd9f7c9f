/*
 * Fans evict and clear out to registered caches held weakly, so registration does not keep them
 * alive; the reference queue lets each call first drop entries whose caches were collected.
 */
package simplex.laguna.util.cache

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import simplex.laguna.core.utils.Clock

open class CacheRegistry : CacheStore {

    private val caches: MutableList<WeakReference<CacheStore>> = ArrayList()

    private val queue = ReferenceQueue<CacheStore>()

    var clearedAt: Long? = null
        private set

    /** Drops references whose caches have been garbage collected. */
    private fun purgeCleared() {
        do {
            val ref = queue.poll() ?: return
            caches.remove(ref)
        } while (true)
    }

    override fun evict() {
        purgeCleared()
        caches.forEach { it.get()?.evict() }
    }

    override fun clear() {
        purgeCleared()
        caches.forEach { it.get()?.clear() }
        // Records the clear time even when no caches remain.
        clearedAt = Clock.now()
    }

    fun register(cache: CacheStore): WeakReference<CacheStore> {
        return WeakReference(cache, queue).also { caches.add(it) }
    }


}

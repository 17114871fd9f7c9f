/*
 * Keeps a list of registered CacheStore instances and, once start is called, evicts every one of
 * them in a main-scope loop with a pause of interval milliseconds between passes. Exceptions are
 * logged and swallowed so a failing pass does not end the loop.
 */
package simplex.laguna.util.cache

import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger

class CacheCleaner(val interval: Long) {
    private val caches: MutableList<CacheStore> = mutableListOf()
    private var shouldClean = true
    
    fun register(cache: CacheStore) {
        caches.add(cache)
    }
    
    fun clearAll() {
        caches.forEach { it.clear() }
    }
    
    fun evictAll() {
        caches.forEach { it.evict() }
    }
    
    fun start() {
        shouldClean = false
        launchInMainScope {
            while (!shouldClean) {
                supervisorScope {
                    try {
                        // An exception from one cache's evict skips the caches after it for this
                        // pass only.
                        evictAll()
                    } catch (e: Exception) {
                        Logger.instance.logVerboseTagged("CacheCleaner","error in cleaning cache",e)
                    }
                }
                delay(interval)
            }
        }
    }
}

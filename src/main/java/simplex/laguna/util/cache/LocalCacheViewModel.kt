/*
 * Guards a suspend block with the time it last completed, checked against Clock.now and the linked
 * registry's clearedAt.
 */
package simplex.laguna.util.cache

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.utils.Clock

/**
 * Runs a block only when its last result is older than [maxAgeMillis]
 * or older than the last clearing of [entry].
 */
@RxMarker
class LocalCacheViewModel(
    private val maxAgeMillis: Long = CacheStore.DEFAULT.defaultExpiryMillis,
) {
    /**
     * When null, clearing never makes a result outdated and only age counts.
     */
    internal var entry: CacheRegistry? = null
    
    @RxField private var lastUpdated = optionalSubject<Long>()
    
    /**
     * With the default always = true the block runs unconditionally, so pass false to apply the
     * checks. The time is recorded only after block returns, so a throwing block keeps the
     * previous time.
     */
    suspend fun execIfNeed(always: Boolean = true, block: suspend () -> Unit) {
        if (always || isExpired() || isResultOutdated()) {
            block()
            lastUpdated.onNextOptional(Clock.now())
        }
    }
    
    private fun isResultOutdated(): Boolean {
        val cleanedAt = entry?.clearedAt ?: return false
        val lastUpdate = lastUpdated.optionalValue ?: return true
        return lastUpdate < cleanedAt
    }
    
    private fun isExpired(): Boolean {
        val lastUpdate = lastUpdated.optionalValue
        // Example: a last update at 1000 with maxAgeMillis 500 is expired once now passes 1500,
        // and no update at all is always expired.
        return lastUpdate == null || lastUpdate + maxAgeMillis < Clock.now()
    }
    
}

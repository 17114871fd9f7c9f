/*
 * Holds one cached value with a version counter and a write timestamp; update and clear each bump
 * the version, which is published on versionSubject, and getInfo compares a caller's version
 * against it to decide what to return.
 */
package simplex.laguna.util.cache

import io.reactivex.subjects.PublishSubject

abstract class CacheEntry<T> : CacheStore {

    data class CacheInfo<T>(val version: Int, val data: T?, val shouldUpdate: Boolean)

    protected var value: T? = null

    val versionSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    protected var version: Int = 0
        set(value) {
            field = value
            versionSubject.onNext(value)
        }

    var updatedAt: Long? = null
        private set

    /**
     * Clears only once updatedAt is set, the max age is non-negative and the age exceeds it.
     */
    override fun evict() {
        updatedAt?.let { updateTime ->

            if (getMaxAge() < 0) return

            val age = System.currentTimeMillis() - updateTime

            if (age > getMaxAge())
                clear()
        }
    }

    override fun clear() {
        value = null
        version++
        updatedAt = null
    }

    open fun getMaxAge(): Long = CacheStore.DEFAULT.defaultExpiryMillis

    open fun getInfo(requestedVersion: Int?): CacheInfo<T> {
        return if (requestedVersion == null) {
            CacheInfo(version, value, value != null)
        } else when {
            requestedVersion == version -> CacheInfo(version, value, false)
            // E.g. current version 3 and the caller holds 2: the value comes back with
            // shouldUpdate true if one is present.
            requestedVersion < version -> CacheInfo(version, value, value != null)
            else -> CacheInfo(version, null, false)
        }
    }

    open fun update(value: T): Int {
        this.value = value
        this.version++
        this.updatedAt = System.currentTimeMillis()
        return version
    }

}

/*
 * Keeps a cached Serializable value that survives through an Android Bundle: saveState writes the
 * version and value under keys built from getBundleKey, restoreState reads them back, and store
 * routes new values through onSave before the versioned update. Its negative max age means evict
 * never clears it.
 */
package simplex.laguna.util.cache

import android.os.Bundle
import java.io.Serializable

abstract class BundleBackedCache<T : Serializable> : CacheEntry<T>(), StatefulCache {

    override fun getMaxAge(): Long = -1

    override fun saveState(bundle: Bundle?) {
        bundle?.let {
            value?.let { cache ->
                it.putInt("${getBundleKey()}:version", version)
                it.putSerializable("${getBundleKey()}:cache", cache)
            }
        }
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // A missing key reads as 0, and the assignment also emits on versionSubject.
            version = it.getInt("${getBundleKey()}:version")
            value = it.getSerializable("${getBundleKey()}:cache") as? T
        }
    }

    override fun getInfo(requestedVersion: Int?): CacheInfo<T> {
        val info = super.getInfo(requestedVersion)

        val version = info.version

        // onLoad is only notified; the cached data is returned as is
        val data = info.data?.also { onLoad(it) }

        val shouldUpdate = info.shouldUpdate

        return CacheInfo(version, data, shouldUpdate)
    }

    protected open fun onLoad(value: T): T = value

    protected open fun onSave(value: T): T = value

    protected abstract fun getBundleKey(): String

    open fun store(value: T): Int {
        return super.update(onSave(value))
    }

}

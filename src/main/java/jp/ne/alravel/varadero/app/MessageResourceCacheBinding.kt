package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MessageResourceCache
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh MessageResourceCache; the factory argument goes unused.
 */
val MessageResourceCacheBinding: (k) -> MessageResourceCache = {
    MessageResourceCache()
}

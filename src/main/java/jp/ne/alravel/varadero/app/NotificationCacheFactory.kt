package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NotificationCache
import org.kodein.di.bindings.k

/**
 * Ignores p1 and returns a fresh NotificationCache each time it runs.
 */
internal object NotificationCacheFactory : Function1<k, NotificationCache> {
    override fun invoke(p1: k) =
        NotificationCache()
}

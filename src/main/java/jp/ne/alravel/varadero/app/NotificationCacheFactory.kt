package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NotificationCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver and returns a fresh NotificationCache each time it runs.
 */
internal object NotificationCacheFactory : Function1<NoArgSimpleBindingKodein<*>, NotificationCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        NotificationCache()
}

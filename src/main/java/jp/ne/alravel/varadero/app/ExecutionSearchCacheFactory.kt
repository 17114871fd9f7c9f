package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver; every invocation builds a separate new ExecutionSearchCache.
 */
internal object ExecutionSearchCacheFactory : Function1<NoArgSimpleBindingKodein<*>, ExecutionSearchCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        ExecutionSearchCache()
}

package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores p1; every invocation builds a separate new ExecutionSearchCache.
 */
internal object ExecutionSearchCacheFactory : Function1<NoArgSimpleBindingKodein<*>, ExecutionSearchCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        ExecutionSearchCache()
}

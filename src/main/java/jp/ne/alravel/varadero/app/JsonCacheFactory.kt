package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonObjectCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver and builds a new JsonObjectCache each time it is invoked.
 */
internal object JsonCacheFactory : Function1<NoArgSimpleBindingKodein<*>, JsonObjectCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        JsonObjectCache()
}

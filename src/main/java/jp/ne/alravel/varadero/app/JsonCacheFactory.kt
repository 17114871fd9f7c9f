package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonObjectCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores p1 and builds a new JsonObjectCache each time it is invoked.
 */
internal object JsonCacheFactory : Function1<NoArgSimpleBindingKodein<*>, JsonObjectCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        JsonObjectCache()
}

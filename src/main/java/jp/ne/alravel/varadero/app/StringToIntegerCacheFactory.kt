package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StringToIntegerCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * The receiver is unused; every invocation creates a separate StringToIntegerCache.
 */
internal object StringToIntegerCacheFactory : Function1<NoArgSimpleBindingKodein<*>, StringToIntegerCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        StringToIntegerCache()
}

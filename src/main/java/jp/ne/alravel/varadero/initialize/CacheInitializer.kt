/*
 * Startup step that clears every cache held by the injected CacheCleaner and then reloads the URL
 * resource cache. Both dependencies are resolved lazily from the Kodein container.
 */
package jp.ne.alravel.varadero.initialize

import jp.ne.alravel.varadero.service.UrlResourceCache
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.cache.CacheCleaner
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class CacheInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    val urlResourceCache: UrlResourceCache by instance()
    val cacheCleaner: CacheCleaner by instance()

    /**
     * Returns null rather than a string resource id, unlike the other initializers in this
     * package.
     */
    override val priority: Int?
        get() = null

    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        cacheCleaner.clearAll()
        urlResourceCache.reload()
    }
}

/*
 * Keeps the URL resource table and its in-memory cache in step with a JSON object delivered as the
 * URL master. run clears the cache and then takes one of three paths. With no token, it deletes
 * every row and the saved token. With a current token, it only reloads the cache from the table.
 * With an outdated token, it parses the JSON, replaces the rows, reloads the cache and saves the
 * new token.
 */
package jp.ne.alravel.varadero.initialize.resource

import com.google.gson.Gson
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.db.UrlResourceDao
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.models.saveResourceToken
import jp.ne.alravel.varadero.service.UrlResourceCache
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class UrlResourceInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    val cache: UrlResourceCache by instance()

    val dao: UrlResourceDao by instance()

    private val resourceType: ResourceConstant.ResourceType = ResourceConstant.ResourceType.URL

    override val priority: Int?
        get() = R.string.init_updating

    /**
     * A failed cast throws before anything is touched. A missing master text throws after the
     * cache was cleared but before the table changes.
     */
    override suspend fun run(scope: CoroutineScope, context: Initializable) {
        scope.asyncWithInitializerPool {
            val ctx = (context as? ProjectInitializeContext)
                ?: throw VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")

            // The cache is cleared on every run and filled again from the table once it is
            // current (PrimaryKeyCache loads only on reload; its evict keeps what it holds).
            cache.clear()
            // トークンが無い場合は保存済みのURLリソースを削除する
            if (ctx.getResourceToken(resourceType) == null) {
                // The cache is left empty on this path, since reload is not called.
                dao.deleteAll()
                ApplicationProperty.saveResourceToken(null, resourceType.fileName)
            } else {
                // reload's result becomes the block's result, and the table is not rewritten.
                if (ctx.isResourceOutdated(resourceType).not()) return@asyncWithInitializerPool cache.reload()

                val master = ctx.resourceMap[resourceType.fileName]
                    ?: throw VaraderoException.ResourceUpdateException("Failed ${resourceType.fileName} is null.")
                // Gson returns null for empty input, which falls back to an empty map, so the
                // table ends up emptied.
                val map: Map<*, *> =
                    Gson().fromJson(master, Map::class.java) ?: emptyMap<Any?, Any?>()
                val resources = map.entries
                    .map {
                        // For example, {"a":"x","b":1} gives UrlResource("a", "x") and
                        // UrlResource("b", null), because a non-string value becomes null.
                        when (val key = it.key) {
                            !is String -> null
                            else -> UrlResource(key, it.value as? String)
                        }
                    }.filterNotNull()

                // Rows are replaced before reload so the cache reads the new contents, and the
                // token is saved only after both steps succeed.
                dao.deleteAll()
                dao.batchInsert(resources)
                cache.reload()
                ApplicationProperty.saveResourceToken(ctx.getResourceToken(resourceType), resourceType.fileName)
            }
        }.await()
    }
}

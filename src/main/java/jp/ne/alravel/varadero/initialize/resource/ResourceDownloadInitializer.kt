/*
 * Downloads the client resource archive when the ALL resource type is outdated, and unpacks the
 * wanted entries into the shared context's resourceMap. File names come from the response's
 * clientResource list. A name is kept when it equals a ResourceType file name that has an
 * encoding, or when it matches the SQL regex, which pairs it with the common charset. The archive
 * is fetched with the stored token and unzipped with these name-to-charset pairs. The result
 * replaces context.resourceMap. A missing response or token ends the step without error.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class ResourceDownloadInitializer(override val kodein: Kodein) :
    Initializer, KodeinAware {
    private val downloader: ResourceDownloader by instance()
    private val resourceType = ResourceConstant.ResourceType.ALL

    override suspend fun run(coroutineScope: CoroutineScope, initializable: Initializable) {
        coroutineScope.asyncWithInitializerPool {
            val context = (initializable as? ProjectInitializeContext) ?: throw
            VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")

            if (!context.isResourceOutdated(resourceType)) return@asyncWithInitializerPool

            val clientResourceList = context.response?.clientResource ?: return@asyncWithInitializerPool

            // An entry is dropped when its file name is null, matches no ResourceType, or matches
            // a type whose encoding is null; otherwise it becomes a pair of the name and that
            // type's encoding.
            val defaultFileList = clientResourceList
                .mapNotNull { response ->
                    val fileName = response.file ?: return@mapNotNull null
                    ResourceConstant.ResourceType.values().firstOrNull { fileName == it.fileName }?.encoding?.let { fileName to it }
                }
            val sqlFileList = clientResourceList
                .mapNotNull { response ->
                    val fileName = response.file ?: return@mapNotNull null
                    if (fileName.matches(ResourceConstant.INSTANCE.sqlFileRegex)
                    ) fileName to ResourceConstant.INSTANCE.charset
                    else null
                }
            // isResourceOutdated is true only when the server gave a token, so it is present here.
            val token = context.getResourceToken(resourceType) ?: return@asyncWithInitializerPool
            val resource = downloader.download(resourceType.fileName, token)

            // The two lists are joined as they are, so a name caught by both filters is passed
            // twice. The returned map overwrites any earlier resourceMap rather than merging with
            // it.
            val fileMap = downloader.unzipFiles(resource, defaultFileList + sqlFileList)
            context.resourceMap = fileMap
        }.await()
    }
}

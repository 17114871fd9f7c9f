/*
 * Saves the resource token for the ALL resource type when that type is outdated, and does nothing
 * when it is current. The block runs through asyncWithInitializerPool and is awaited, so run
 * returns only after the token is saved or skipped. Any initializable that is not a
 * ProjectInitializeContext fails with ResourceUpdateException.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.initialize.ResourceConstant
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.saveResourceToken
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

class ResourceDownloadCompletionInitializer(override val kodein: Kodein) :
    Initializer, KodeinAware {
    private val resourceType = ResourceConstant.ResourceType.ALL

    override suspend fun run(coroutineScope: CoroutineScope, initializable: Initializable) {
        coroutineScope.asyncWithInitializerPool {
            val context = (initializable as? ProjectInitializeContext) ?: throw
            VaraderoException.ResourceUpdateException("Failed to cast ProjectInitializeContext.")

            if (!context.isResourceOutdated(resourceType)) return@asyncWithInitializerPool

            // The token is read from the same context the outdated check used, and it is stored
            // under the ALL type's file name.
            ApplicationProperty.saveResourceToken(
                context.getResourceToken(resourceType),
                resourceType.fileName
            )
        }.await()
    }
}

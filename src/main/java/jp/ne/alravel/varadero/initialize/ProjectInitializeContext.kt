/*
 * Startup context that holds a resource name-to-value map and the server version response set
 * during initialization. From these it derives the SQL file versions and whether a resource is
 * outdated.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import jp.ne.alravel.varadero.dto.IAH07Response
import jp.ne.alravel.varadero.initialize.ResourceConstant.ResourceType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getResourceToken
import simplex.laguna.util.initializer.DefaultInitializerContext
import simplex.laguna.util.initializer.InitializeStateHolder

class ProjectInitializeContext(context: Context, state: InitializeStateHolder) :
        DefaultInitializerContext(context, true, state) {
    var resourceMap: Map<String, String> = emptyMap()
    /**
     * Stays null until VersionCheckInitializer stores the fetched response.
     */
    var response: IAH07Response? = null

    // Entries keyed by an SQL file name, paired with the number in front of ".sql"
    val sqlVersions: List<Pair<Int, String>>
        get() = resourceMap.filterKeys { ResourceConstant.INSTANCE.sqlFileRegex.matches(it) }
                .map { it.key.removeSuffix(".sql").toInt() to it.value }

    fun getResourceToken(resourceType: ResourceType) =
            response?.resourceToken(resourceType)

    /**
     * If the server token is "b" and the stored token is "a", the result is true. A missing
     * response or token gives false, so nothing counts as outdated before the version check has
     * run.
     */
    fun isResourceOutdated(resourceType: ResourceType) =
            getResourceToken(resourceType)?.let {
                it != ApplicationProperty.getResourceToken(resourceType.fileName)
            } ?: false
}

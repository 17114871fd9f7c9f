/*
 * Empty TypeReference subclass that captures ExecutionSearchCache as a lookup type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchCache
import org.kodein.di.TypeReference

class CacheCleanerExecutionSearchCacheToken : TypeReference<ExecutionSearchCache>()

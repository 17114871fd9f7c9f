package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchConditionCache
import org.kodein.di.TypeReference

/**
 * ExecutionSearchConditionCache, shared with CacheCleanerExecutionSearchConditionCacheToken; sixth
 * entry in the list.
 */
class StatefulCacheListExecutionSearchConditionCacheToken : TypeReference<ExecutionSearchConditionCache>()

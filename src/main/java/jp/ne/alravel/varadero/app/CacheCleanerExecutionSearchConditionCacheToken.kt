package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ExecutionSearchConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument as StatefulCacheListExecutionSearchConditionCacheToken; the two classes differ
 * only by name.
 */
class CacheCleanerExecutionSearchConditionCacheToken : TypeReference<ExecutionSearchConditionCache>()

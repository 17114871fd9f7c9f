package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument as StatefulCacheListMarginBalanceListConditionCacheToken and
 * CacheCleanerMarginBalanceListConditionCacheToken; fifth lookup.
 */
class DefaultResponseCacheMarginBalanceListConditionCacheToken : TypeReference<MarginBalanceListConditionCache>()

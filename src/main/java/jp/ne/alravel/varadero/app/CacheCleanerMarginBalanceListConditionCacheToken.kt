package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument as StatefulCacheListMarginBalanceListConditionCacheToken and
 * DefaultResponseCacheMarginBalanceListConditionCacheToken.
 */
class CacheCleanerMarginBalanceListConditionCacheToken : TypeReference<MarginBalanceListConditionCache>()

package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.TypeReference

/**
 * MarginBalanceListConditionCache, like DefaultResponseCacheMarginBalanceListConditionCacheToken;
 * third StatefulCacheListFactory entry.
 */
class StatefulCacheListMarginBalanceListConditionCacheToken : TypeReference<MarginBalanceListConditionCache>()

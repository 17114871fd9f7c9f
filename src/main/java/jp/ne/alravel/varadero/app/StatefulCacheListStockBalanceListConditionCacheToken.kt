package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListConditionCache
import org.kodein.di.TypeReference

/**
 * Type argument StockBalanceListConditionCache, shared with
 * CacheCleanerStockBalanceListConditionCacheToken; second list entry.
 */
class StatefulCacheListStockBalanceListConditionCacheToken : TypeReference<StockBalanceListConditionCache>()

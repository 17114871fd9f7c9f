package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument StockBalanceListConditionCache as
 * StatefulCacheListStockBalanceListConditionCacheToken.
 */
class CacheCleanerStockBalanceListConditionCacheToken : TypeReference<StockBalanceListConditionCache>()

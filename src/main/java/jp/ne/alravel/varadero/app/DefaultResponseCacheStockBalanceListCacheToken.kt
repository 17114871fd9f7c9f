package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListCache
import org.kodein.di.TypeReference

/**
 * Empty subclass of TypeReference fixing StockBalanceListCache; first lookup in
 * DefaultResponseCacheFactory.
 */
class DefaultResponseCacheStockBalanceListCacheToken : TypeReference<StockBalanceListCache>()

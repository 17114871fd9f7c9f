package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache
import org.kodein.di.TypeReference

/**
 * FavoriteMarketIndexCache; FavoriteSymbolCache is a separate type under
 * CacheCleanerFavoriteSymbolCacheToken.
 */
class CacheCleanerFavoriteMarketIndexCacheToken : TypeReference<FavoriteMarketIndexCache>()

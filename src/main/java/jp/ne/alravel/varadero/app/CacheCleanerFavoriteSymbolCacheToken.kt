package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FavoriteSymbolCache
import org.kodein.di.TypeReference

/**
 * FavoriteSymbolCache; FavoriteMarketIndexCache is a separate type under
 * CacheCleanerFavoriteMarketIndexCacheToken.
 */
class CacheCleanerFavoriteSymbolCacheToken : TypeReference<FavoriteSymbolCache>()

package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache
import org.kodein.di.u

/**
 * FavoriteMarketIndexCache; FavoriteSymbolCache is a separate type under CacheBindingRefK.
 */
class CacheBindingRefV : u<FavoriteMarketIndexCache>()

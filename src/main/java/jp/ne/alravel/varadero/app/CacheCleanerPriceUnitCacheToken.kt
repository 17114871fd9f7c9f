package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.PriceUnitCache
import org.kodein.di.TypeReference

/**
 * PriceUnitCache, the type PriceUnitCacheFactory constructs while ignoring the receiver.
 */
class CacheCleanerPriceUnitCacheToken : TypeReference<PriceUnitCache>()

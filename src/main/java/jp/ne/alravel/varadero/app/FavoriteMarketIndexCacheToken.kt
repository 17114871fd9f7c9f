/*
 * Captures FavoriteMarketIndexCache as a Kodein type key that survives erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache

import org.kodein.di.TypeReference

class FavoriteMarketIndexCacheToken : TypeReference<FavoriteMarketIndexCache>()

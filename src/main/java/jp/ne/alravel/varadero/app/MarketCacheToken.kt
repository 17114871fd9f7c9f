/*
 * Captures the MarketCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarketCache
import org.kodein.di.TypeReference

class MarketCacheToken : TypeReference<MarketCache>()

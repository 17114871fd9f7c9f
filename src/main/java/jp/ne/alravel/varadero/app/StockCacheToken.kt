/*
 * Captures the StockCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.TypeReference

class StockCacheToken : TypeReference<StockCache>()

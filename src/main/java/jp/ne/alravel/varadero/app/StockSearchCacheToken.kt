/*
 * Captures the IStockSearchCache interface type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IStockSearchCache
import org.kodein.di.TypeReference

class StockSearchCacheToken : TypeReference<IStockSearchCache>()

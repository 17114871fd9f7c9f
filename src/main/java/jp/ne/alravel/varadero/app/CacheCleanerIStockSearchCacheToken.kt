/*
 * Empty TypeReference subclass that captures IStockSearchCache as a lookup type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IStockSearchCache
import org.kodein.di.TypeReference

class CacheCleanerIStockSearchCacheToken : TypeReference<IStockSearchCache>()

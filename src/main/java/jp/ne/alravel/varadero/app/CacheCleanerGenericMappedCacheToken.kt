/*
 * Empty TypeReference subclass that captures GenericMappedCache as a lookup type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.GenericMappedCache
import org.kodein.di.TypeReference

class CacheCleanerGenericMappedCacheToken : TypeReference<GenericMappedCache>()

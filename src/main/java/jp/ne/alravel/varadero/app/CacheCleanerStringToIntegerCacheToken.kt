/*
 * Empty TypeReference subclass that captures StringToIntegerCache as a lookup type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StringToIntegerCache
import org.kodein.di.TypeReference

class CacheCleanerStringToIntegerCacheToken : TypeReference<StringToIntegerCache>()
